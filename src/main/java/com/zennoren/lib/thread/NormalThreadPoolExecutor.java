/*
 * Runs Runnables on a priority-ordered ThreadPoolExecutor and logs how long each waited in the
 * queue and how long it ran. execute wraps a task in a RunnableWrapper that carries its priority
 * and enqueue time, and PriorityComparator orders the pool queue by that priority. executeDelayed
 * first parks a wrapper on a lazily started HandlerThread, and when the delay ends it submits a
 * fresh prioritized wrapper to the pool. removeCallbacks cancels by reference in two places: the
 * pending delayed list, guarded by its own lock, and the pool queue.
 */
package com.zennoren.lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NormalThreadPoolExecutor {
    private static final String TAG = "NormalPoolExecutor";
    private static final int defaultKeepAliveTime = 60000;
    private static final int defaultMaxWorkerThreadAmount = 5;
    private static final int defaultMaxCoreThreadAmount = 8;
    private static final int WARNING_COST_DURATION = 100;
    private static final int WARNING_WAITING_DURATION = 500;
    /**
     * Static, so one switch governs stack capture and debug logging for every executor instance.
     */
    private static volatile boolean debugEnable = false;
    private final Object delayHandlerLock = new Object();
    /**
     * Holds delayed wrappers still waiting on delayHandler, so removeCallbacks can find them by
     * their inner runnable; it is only touched under delayedRunnableListLock.
     */
    private ArrayList<RunnableWrapper> delayedRunnableList = new ArrayList<>();
    private final Object delayedRunnableListLock = new Object();
    private ThreadPoolExecutor threadPoolExecutor;
    private HandlerThread delayHandlerThread;
    private Handler delayHandler;
    private PriorityBlockingQueue<Runnable> runnableBlockingDeque;
    private int maxCoreThreadAmount;
    private int maxWorkerThreadAmount;
    private long keepAliveTime;
    private ConcurrentHashMap<Integer, Runnable> checkWorkerRunableMap = new ConcurrentHashMap<>();

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public NormalThreadPoolExecutor() {
        this(defaultMaxCoreThreadAmount, defaultMaxWorkerThreadAmount);
    }

    public NormalThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount) {
        this(maxCoreThreadAmount, maxWorkerThreadAmount, defaultKeepAliveTime);
    }

    public NormalThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount, int _keepAliveTime) {
        this.maxCoreThreadAmount = maxCoreThreadAmount;
        this.maxWorkerThreadAmount = maxWorkerThreadAmount;
        this.keepAliveTime = (long) _keepAliveTime;
        int maxThreadAmount = this.maxCoreThreadAmount + this.maxWorkerThreadAmount;
        // The queue grows as needed, so (core + worker) * 30 is only its starting capacity; the
        // default constructor gives (8 + 5) * 30 = 390.
        runnableBlockingDeque = new PriorityBlockingQueue<>(maxThreadAmount * 30, new PriorityComparator<Runnable>());

        // Core size is maxCoreThreadAmount and maximum size is core plus worker; idle threads
        // above the core count end after keepAliveTime milliseconds.
        threadPoolExecutor = new ThreadPoolExecutor(this.maxCoreThreadAmount, maxThreadAmount,
                this.keepAliveTime, TimeUnit.MILLISECONDS,
                runnableBlockingDeque);
    }

    public void execute(int priority, Runnable r, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }

        NormalThreadPoolExecutor.RunnableWrapper rw = NormalThreadPoolExecutor.RunnableWrapper.create(priority, r, runnableOptions);
        // In debug mode a Throwable is created here, on the caller's thread, so a slow-task
        // warning can print the stack of whoever submitted the task, unless the options ask to
        // ignore cost warnings.
        if (debugEnable == true) {
            if (runnableOptions == null || runnableOptions.ignoreTimeCostWarning == false) {
                rw.setStackTraceThrowable(new Throwable());
            }
        }
        // Stamped just before submission; RunnableWrapper.run subtracts it from its start time to
        // get the queue wait.
        rw.addToQueueTime = System.currentTimeMillis();
        try {
            this.threadPoolExecutor.execute(rw);
        }catch (Exception e){
            // Any exception from the pool, such as a rejection, is logged and swallowed, so the
            // caller never sees it and the task does not run.
            Logger.e(TAG,e.getMessage(),e);
        }
    }

    public void executeDelayed(int priority, Runnable r, long delayMillis, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }

        if (debugEnable) {
            Log.d(TAG, "pre postDelayed called,runnable:" + r + ",delayMillis:" + delayMillis);
        }

        // Starts the shared handler thread on first use; delayHandler is non-null after this
        // returns.
        ensureDelayThread();
        Throwable throwable = null;
        // The stack is captured now, at scheduling time rather than when the delay ends, so a
        // warning points at the code that called executeDelayed.
        if (debugEnable && (runnableOptions == null || runnableOptions.ignoreTimeCostWarning == false)) {
            throwable = new Throwable();
        }
        final Throwable finalThrowable = throwable;
        // This wrapper lives only on delayHandler and keeps priority 0; it is never put into the
        // pool queue itself.
        RunnableWrapper delayedRunnableWrapper = new RunnableWrapper(r) {
            @Override
            public void run() {
                // Drops itself from the pending list first, so a later removeCallbacks no longer
                // finds a task that has already been handed to the pool.
                synchronized (delayedRunnableListLock) {
                    delayedRunnableList.remove(this);
                }

                // A new wrapper carries the requested priority and a fresh enqueue time, so the
                // reported wait leaves out the delay itself.
                RunnableWrapper rw = RunnableWrapper.create(priority, getRunnable(), runnableOptions);
                if (finalThrowable != null) {
                    rw.setStackTraceThrowable(finalThrowable);
                }
                rw.addToQueueTime = System.currentTimeMillis();
                threadPoolExecutor.execute(rw);
            }
        };

        // Adding to the list and posting happen under one lock, so removeCallbacks cannot run
        // between them and miss the entry.
        synchronized (delayedRunnableListLock) {
            delayedRunnableList.add(delayedRunnableWrapper);
            delayHandler.postDelayed(delayedRunnableWrapper, delayMillis);
        }
    }

    public void removeCallbacks(Runnable r) {
        if (r == null) {
            return;
        }

        boolean removed = false;

        synchronized (delayedRunnableListLock) {
            // Walks from the end so removing index i does not shift entries still to be visited,
            // and keeps going so every pending wrapper of the same runnable is cancelled.
            for (int i = delayedRunnableList.size() - 1; i >= 0; i--) {
                RunnableWrapper rw = delayedRunnableList.get(i);
                // Matching is by reference, so an equal but distinct Runnable is not removed.
                if (rw.runnable == r) {
                    delayHandler.removeCallbacks(rw);
                    delayedRunnableList.remove(i);

                    // 不退出，继续找所有的相同指针的runnable
                    removed = true;
                }
            }
        }

        // Also purges wrappers already submitted but not yet taken by a worker; a task a thread
        // has already started keeps running.
        Iterator<Runnable> iterator = this.runnableBlockingDeque.iterator();
        while (iterator.hasNext()) {
            // The cast holds because execute and executeDelayed only submit RunnableWrapper
            // instances to this queue.
            RunnableWrapper rw = (RunnableWrapper) iterator.next();
            if (rw != null && rw.getRunnable() == r) {
                iterator.remove();
            }
        }

        if (removed == false && debugEnable) {
            Log.w(TAG, "remove failed,runnable not found:" + r);
        }
    }

    /**
     * Double-checked under delayHandlerLock so concurrent callers start one HandlerThread; the
     * inner check also replaces a thread that is not alive or was interrupted.
     */
    private void ensureDelayThread() {
        if (delayHandlerThread == null) {
            synchronized (delayHandlerLock) {
                if (delayHandlerThread == null ||
                    delayHandlerThread.isAlive() == false ||
                        delayHandlerThread.isInterrupted()) {
                    delayHandlerThread = new HandlerThread("thread_pool_delay");
                    delayHandlerThread.start();
                }
            }
        }

        if (delayHandler == null) {
            synchronized (delayHandlerLock) {
                if (delayHandler == null) {
                    // getLooper waits until the thread has prepared its looper, so the Handler is
                    // bound to the running delay thread.
                    delayHandler = new Handler(delayHandlerThread.getLooper());
                }
            }
        }
    }


    /**
     * Orders the pool queue; a Runnable that is not a RunnableWrapper counts as priority 0.
     */
    public static class PriorityComparator<T extends Runnable> implements Comparator<T> {

        // 优先级高的排在前面
        @Override
        public int compare(T lhs, T rhs) {
            int lp = 0;
            int rp = 0;

            if (lhs instanceof RunnableWrapper) {
                lp = ((RunnableWrapper) lhs).getPriority();
            }
            if (rhs instanceof RunnableWrapper) {
                rp = ((RunnableWrapper) rhs).getPriority();
            }

            // The inverted result puts larger priorities first: compare(5, 1) gives -1, so
            // priority 5 is taken before 1. Equal priorities give 0, and PriorityBlockingQueue
            // keeps no submission order among them.
            return lp < rp ? 1 : (lp == rp ? 0 : -1);
        }
    }

    public static class RunnableWrapper implements Runnable {
        private int priority = 0;
        private long delayed = 0;

        private Runnable runnable;
        private Throwable stackTraceThrowable;
        private long addToQueueTime;
        private RunnableOptions runnableOptions;
        /**
         * Stays -1 unless withHC is set, and the finally block only calls the stop method when a
         * value was stored.
         */
        private int hcHash = -1;

        public RunnableWrapper(int priority,Runnable runnable,RunnableOptions runnableOptions) {
            this.priority = priority;
            this.runnable = runnable;
            this.runnableOptions = runnableOptions;
        }

        public RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        public RunnableWrapper(Runnable runnable, RunnableOptions runnableOptions) {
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

        public void setStackTraceThrowable(Throwable stackTraceThrowable) {
            this.stackTraceThrowable = stackTraceThrowable;
        }

        @Override
        public void run() {

            if (runnable != null) {
                long startTime = System.currentTimeMillis();
                long waitTime = startTime - addToQueueTime;
                // Logs when the task sat in the queue at least 500 ms; queued at 1000 and started
                // at 1600 gives 600 ms and a warning.
                if(waitTime>=WARNING_WAITING_DURATION) {
                    Logger.w(TAG, "runnable " + runnable + " waiting for " + waitTime + "ms");
                }
                if(runnableOptions!=null){
                    if(runnableOptions.withHC){
                        // The returned value is kept in hcHash so the finally block can hand it
                        // back to stopHighestPerformance.
                        this.hcHash = HCUtil.startHighestPerformance(null,10000,HCUtil.HCScence.APP_SCENE_DATA_LOADING_AND_PROCESS);
                    }
                }
                try {
                    runnable.run();
                } finally {
                    // In a finally block, so the session is stopped even if runnable.run() throws;
                    // the exception still escapes to the pool thread.
                    if(this.hcHash!=-1){
                        HCUtil.stopHighestPerformance(this.hcHash);
                    }
                }

                // Reached only when run returned normally, so a throwing task skips the cost log.
                long costTime = System.currentTimeMillis() - startTime;
                String msg = "runnable " + runnable + ",cost " + costTime + " ms";
                // A positive timeCostThreshold overrides the 100 ms default: 0 gives 100, 250
                // gives 250.
                int costTimeThreshold = runnableOptions != null && runnableOptions.timeCostThreshold > 0 ? runnableOptions.timeCostThreshold : WARNING_COST_DURATION;
                // Over the threshold and not ignored, a warning is logged, with the submit-time
                // stack when one was captured; otherwise the cost goes to the debug log.
                if (costTime > costTimeThreshold && (runnableOptions == null || runnableOptions.ignoreTimeCostWarning == false)) {
                    if (stackTraceThrowable == null) {
                        Logger.w(TAG, msg);
                    }

                    if (stackTraceThrowable != null) {
                        Logger.w(TAG, msg + "\n" + Log.getStackTraceString(stackTraceThrowable));
                    }
                } else {
                    Log.d(TAG, msg);
                }
            }
        }

        /**
         * Leaves priority at 0.
         */
        public static RunnableWrapper create(Runnable runnable, RunnableOptions runnableOptions) {
            return new RunnableWrapper(runnable,runnableOptions);
        }

        public static RunnableWrapper create(int priority,Runnable runnable,RunnableOptions runnableOptions){
            return new RunnableWrapper(priority,runnable,runnableOptions);
        }
    }
}
