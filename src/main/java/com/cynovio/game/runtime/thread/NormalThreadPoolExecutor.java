/*
 * Wraps a java.util.concurrent ThreadPoolExecutor whose work queue is a PriorityBlockingQueue
 * ordered by RunnableWrapper priority, and times the tasks it runs. execute wraps the caller's
 * Runnable with its priority and options, stamps the enqueue time and hands it to the pool. When a
 * worker runs it, RunnableWrapper warns if it waited at least 500 ms or ran longer than its
 * threshold. executeDelayed parks a wrapper on a lazily started HandlerThread and, once the delay
 * expires, resubmits a fresh prioritized wrapper to the same pool. removeCallbacks cancels by
 * Runnable identity in both the delayed list and the pending queue, so the delayed list is guarded
 * by delayedRunnableListLock.
 */
package com.cynovio.game.runtime.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.cynovio.game.runtimebase.log.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 一个封装线程池管理的类
 * 支持任务优先级，延时
 * 执行前等待超过[warning,500ms]会提示warning
 * 执行过程中，如超过耗时阈值[warning,100ms](默认100ms)，会提示warning
 */
public class NormalThreadPoolExecutor {

    private static final String TAG = "NormalPoolExecutor";

    //执行耗时阈值(ms)，超出时会warning提示(可通过RunnableOptions.timeCostThreshold单独设置)
    private static final int WARNING_COST_DURATION = 100;

    //等待时间阈值（ms)，超出时会warning提示
    private static final int WARNING_WAITING_DURATION = 500;

    //默认核心线程数
    private static final int defaultMaxCoreThreadAmount = 8;

    //默认Worker线程数
    private static final int defaultMaxWorkerThreadAmount = 5;

    //默认线程空闲时间(ms)
    private static final int defaultKeepAliveTime = 60 * 1000;

    /**
     * Static and volatile, so one setDebugEnable call switches stack capture and debug logging for
     * every instance, and every thread sees the change.
     */
    private volatile static boolean debugEnable = false;


    //最大核心线程数量(线程池在空闲时，会保持此数量的线程)
    private int maxCoreThreadAmount;

    //最大worker线程数(当线程都在工作中时，最多可同时工作线程数量)
    private int maxWorkerThreadAmount;

    //worker线程空闲时间（ms）
    private long keepAliveTime;

    //任务队列
    private PriorityBlockingQueue<Runnable> runnableBlockingDeque;

    //线程池executor
    private ThreadPoolExecutor threadPoolExecutor;

    //用于发送延时任务的handler
    private Handler delayHandler;
    private HandlerThread delayHandlerThread;
    /**
     * Guards the lazy creation of delayHandlerThread and delayHandler in ensureDelayThread.
     */
    private final Object delayHandlerLock = new Object();

    //缓存的所有延时任务
    private ArrayList<RunnableWrapper> delayedRunnableList = new ArrayList<>();
    /**
     * Held while adding to or removing from delayedRunnableList and while posting to delayHandler,
     * so a delayed wrapper is never queued in the handler without also being in the list.
     */
    private final Object delayedRunnableListLock = new Object();

    private ConcurrentHashMap<Integer,Runnable> checkWorkerRunableMap = new ConcurrentHashMap<>();

    //优先级高的任务排在队列前面
    public static class PriorityComparator<T extends Runnable> implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {
            // A Runnable that is not a RunnableWrapper counts as priority 0.
            int priority1 = 0;
            int priority2 = 0;
            if (o1 instanceof RunnableWrapper) {
                priority1 = ((RunnableWrapper) o1).getPriority();
            }
            if (o2 instanceof RunnableWrapper) {
                priority2 = ((RunnableWrapper) o2).getPriority();
            }
            // Inverted order: returns -1 when o1 has the higher priority, so larger numbers sit
            // nearer the queue head; e.g. priorities 5 and 2 give -1 and the 5 is taken first.
            return priority1 < priority2 ? 1 : (priority1 == priority2 ? 0 : -1);
        }
    }

    //对任务的一个封装，用于获取task的真实执行情况
    public static class RunnableWrapper implements Runnable {
        /**
         * Read by PriorityComparator; a higher value runs first, and the default is 0.
         */
        private int priority = 0;

        /**
         * Captured at submission only when debugging is on, so a slow-task warning can print the
         * submitter's stack.
         */
        private Throwable stackTraceThrowable;

        private Runnable runnable;

        private int hcHash = -1;

        private long delayed;

        /**
         * Wall-clock ms set by the submitter just before the wrapper enters the pool; run()
         * measures queue wait from it.
         */
        private long addToQueueTime;

        private RunnableOptions runnableOptions;

        public RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        public RunnableWrapper(Runnable runnable, RunnableOptions runnableOptions) {
            this.runnable = runnable;
            this.runnableOptions = runnableOptions;
        }

        public RunnableWrapper(int priority, Runnable runnable, RunnableOptions runnableOptions) {
            this.priority = priority;
            this.runnable = runnable;
            this.runnableOptions = runnableOptions;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public int getPriority() {
            return priority;
        }

        public Throwable getStackTraceThrowable() {
            return stackTraceThrowable;
        }

        public void setStackTraceThrowable(Throwable throwable) {
            this.stackTraceThrowable = throwable;
        }

        @Override
        public void run() {
            //被真正开始执行
            if (runnable != null) {
                //in workerthread,检测等待时间
                long start = System.currentTimeMillis();
                // Queue wait, e.g. stamped at 1000 and started at 1600 gives 600 ms, which reaches
                // the 500 ms limit and warns.
                long waiting = start - addToQueueTime;
                if (waiting >= WARNING_WAITING_DURATION) {
                    //添加到队列，等待时间超出warning范围
                    Logger.w(TAG, "runnable "+runnable+" waiting for "+waiting+"ms");
                }
                //开始执行
                runnable.run();
                // Not reached if runnable.run() throws, so a failing task logs no cost and the
                // exception goes to the pool worker.
                long end = System.currentTimeMillis();
                //执行完毕，检测执行耗时
                long diff = end - start;
                String msg = "runnable "+runnable + ",cost "+diff+" ms";
                // Threshold is 100 ms unless options give a positive timeCostThreshold; 0 or less
                // falls back. E.g. threshold 300 with cost 250 logs only at debug level, while the
                // default with cost 150 warns.
                int milliSeconds = WARNING_COST_DURATION;
                if (runnableOptions != null && runnableOptions.timeCostThreshold > 0) {
                    milliSeconds = runnableOptions.timeCostThreshold;
                }
                // ignoreTimeCostWarning suppresses the warning, but the cost is still logged
                // through the else branch; the captured stack is appended only to warnings.
                if (diff > milliSeconds
                        && (runnableOptions == null || !runnableOptions.ignoreTimeCostWarning)) {
                    if (stackTraceThrowable != null) {
                        msg += "\n"+Log.getStackTraceString(stackTraceThrowable);
                    }
                    //执行耗时超出warning范围
                    Logger.w(TAG, msg);
                } else {
                    // Written for every completed task that does not warn, whatever debugEnable
                    // is.
                    Log.d(TAG, msg);
                }
            }
        }

        public static RunnableWrapper create(Runnable runnable,RunnableOptions options) {
            return new RunnableWrapper(runnable,options);
        }

        public static RunnableWrapper create(int priority, Runnable runnable,RunnableOptions options) {
            return new RunnableWrapper(priority,runnable,options);
        }

    }

    /**
     * Affects every instance, but only tasks submitted after the change, since stacks are captured
     * at submission.
     */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public NormalThreadPoolExecutor() {
        this(defaultMaxCoreThreadAmount,defaultMaxWorkerThreadAmount);
    }

    public NormalThreadPoolExecutor(int maxCoreAmount,int maxWorkerAmount) {
        this(maxCoreAmount,maxWorkerAmount,defaultKeepAliveTime);
    }

    public NormalThreadPoolExecutor(int maxCoreAmount, int maxWorkerAmount,int keepAliveTime) {
        this.maxCoreThreadAmount = maxCoreAmount;
        this.maxWorkerThreadAmount = maxWorkerAmount;
        this.keepAliveTime = keepAliveTime;
        // The capacity argument is only an initial size, e.g. (8 + 5) * 30 = 390 for the defaults;
        // PriorityBlockingQueue grows past it.
        runnableBlockingDeque
                = new PriorityBlockingQueue<>((maxCoreThreadAmount + maxWorkerThreadAmount) * 30, new PriorityComparator());
        int maxThreadAmount = maxCoreThreadAmount + maxWorkerThreadAmount;
        // Keeps maxCoreAmount threads and allows up to core plus worker threads; threads beyond
        // the core end after keepAliveTime ms idle.
        threadPoolExecutor
                = new ThreadPoolExecutor(this.maxCoreThreadAmount, maxThreadAmount, this.keepAliveTime, TimeUnit.MILLISECONDS
                , runnableBlockingDeque);
    }

    public void execute(int priority, Runnable runnable,RunnableOptions options) {
        if (runnable == null) {
            return;
        }

        RunnableWrapper runnableWrapper = RunnableWrapper.create(priority, runnable,options);
        // Captured here on the caller's thread, so a later warning points at who submitted the
        // task.
        if (debugEnable && (options == null || !options.ignoreTimeCostWarning)) {
            Throwable throwable = new Throwable();
            runnableWrapper.setStackTraceThrowable(throwable);
        }
        // Stamped right before submission so the measured wait covers only time spent in the pool.
        runnableWrapper.addToQueueTime = System.currentTimeMillis();
        // Exceptions from submitting, such as a rejection, are logged rather than thrown to the
        // caller.
        try {
            threadPoolExecutor.execute(runnableWrapper);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    public void executeDelayed(int priority, Runnable runnable, long delayMills,RunnableOptions options) {
        if (runnable == null) {
            return;
        }

        d(TAG,"pre postDelayed called,runnable:"+runnable+",delayMillis:"+delayMills);
        // Creates the shared delay thread and its Handler on first use; delayHandler must exist
        // before the postDelayed below.
        ensureDelayThread();

        Throwable throwable = null;
        // Captured now so a slow-task warning shows the original caller, not the delay thread that
        // later resubmits.
        if (debugEnable && (options == null || !options.ignoreTimeCostWarning)) {
            throwable = new Throwable();
        }
        final Throwable finalThrowable = throwable;
        // Runs on the delay thread, not in the pool; it only forwards the task, so its own
        // priority and timing fields are not used.
        RunnableWrapper wrapper = new RunnableWrapper(runnable) {
            @Override
            public void run() {
                //执行延时任务，此时应该把delayedRunnable 从缓存中删除
                //否则在removeCallbacks时回去handler删除一个已经开始执行的任务
                synchronized (delayedRunnableListLock) {
                    delayedRunnableList.remove(this);
                }
                //重新生成一个带优先级的runnableWrapper提交到线程池
                RunnableWrapper postWrapper = RunnableWrapper.create(priority
                        , getRunnable(), options);
                if (finalThrowable != null) {
                    postWrapper.setStackTraceThrowable(finalThrowable);
                }
                // Stamped at resubmission, so the delay itself never counts as queue wait.
                postWrapper.addToQueueTime = System.currentTimeMillis();
                threadPoolExecutor.execute(postWrapper);
            }
        };
        // Adding and posting under one lock means removeCallbacks sees either both or neither.
        synchronized (delayedRunnableListLock) {
            delayedRunnableList.add(wrapper);
            delayHandler.postDelayed(wrapper, delayMills);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        boolean found = false;
        //先删除掉缓存的延时任务
        synchronized (delayedRunnableListLock) {
            // Walks backward so remove(i) does not shift entries not yet visited; every wrapper
            // holding this exact Runnable (== identity) is cancelled. If executeDelayed was never
            // called the list is empty and delayHandler is not touched.
            for (int i = delayedRunnableList.size() - 1; i >= 0; i--) {
                RunnableWrapper wrapper = delayedRunnableList.get(i);
                if (wrapper.runnable == runnable) {
                    found = true;
                    delayHandler.removeCallbacks(wrapper);
                    delayedRunnableList.remove(i);
                }
            }
        }
        //删除掉执行queue中正待执行的任务队列
        for (Runnable r:runnableBlockingDeque) {
            // The queue's iterator is weakly consistent, so removing inside the loop is allowed; a
            // task a worker has already taken is no longer queued and keeps running.
            if (r == null || !(r instanceof RunnableWrapper)) {
                continue;
            }
            RunnableWrapper wrapper = (RunnableWrapper) r;
            if (wrapper.getRunnable() == runnable) {
                runnableBlockingDeque.remove(r);
            }
        }
        // found is set only by the delayed-list pass, so this debug warning depends on that list
        // alone.
        if (!found && debugEnable) {
            Log.w(TAG,"remove failed,runnable not found:"+runnable);
        }
    }

    private void ensureDelayThread() {
        // Double-checked creation under delayHandlerLock; the inner check also replaces a thread
        // that has died or been interrupted.
        if (delayHandlerThread == null) {
            synchronized (delayHandlerLock) {
                if (delayHandlerThread == null
                        || !delayHandlerThread.isAlive()
                        || delayHandlerThread.isInterrupted()) {
                    delayHandlerThread = new HandlerThread("thread_pool_delay");
                    delayHandlerThread.start();
                }
            }
        }
        if (delayHandler == null) {
            synchronized (delayHandlerLock) {
                if (delayHandler == null) {
                    // HandlerThread.getLooper blocks until the thread's looper is prepared, so the
                    // Handler is bound to a running loop.
                    delayHandler = new Handler(delayHandlerThread.getLooper());
                }
            }
        }
    }

    private static void d(String tag,String msg) {
        if (debugEnable) {
            Log.d(tag,msg);
        }
    }

}
