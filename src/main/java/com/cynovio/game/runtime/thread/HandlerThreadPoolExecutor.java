/*
 * Runs submitted Runnables on a pool of HandlerThreads. execute queues a wrapped task in
 * runnableList, and trigger hands each queued task to an idle core thread, a new core thread up to
 * maxCoreThreadAmount, an idle worker, or a new worker up to maxWorkerThreadAmount. Tasks that
 * find no thread stay queued until a finishing task calls trigger again. Delayed tasks and worker
 * keep-alive timeouts both run on one shared delay thread: a fired delayed task is queued through
 * execute, and a fired timeout quits its worker once that worker is idle.
 */
package com.cynovio.game.runtime.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.cynovio.game.runtimebase.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerThreadPoolExecutor{
    private static final String TAG = "PoolExecutor";

    /**
     * Defaults for the no-argument constructor: five core threads, five worker threads, and a 60 *
     * 1000 = 60000 ms keep-alive for idle workers.
     */
    private static final int defaultMaxCoreThreadAmount = 5;
    private static final int defaultMaxWorkerThreadAmount = 5;
    private static final int defaultKeepAliveTime = 60 * 1000;
    /**
     * Static, so thread-name suffixes count up in creation order across every pool in the process,
     * not per pool.
     */
    private static AtomicInteger threadId = new AtomicInteger();

    private int maxCoreThreadAmount;
    private int maxWorkerThreadAmount;
    private String threadNamePrefix = "solromex-pool-";
    /**
     * Milliseconds a worker may sit after its last assignment before destroyWorkerThread tries to
     * quit it; core threads are not quit by this class.
     */
    private long keepAliveTime = 0;

    private HandlerThread delayHandlerThread;
    private Handler delayHandler;
    private final Object delayHandlerLock = new Object();
    private ArrayList<RunnableWrapper> runnableList = new ArrayList<>();
    private final Object runnableListLock = new Object();
    private ArrayList<RunnableWrapper> delayedRunnableList = new ArrayList<>();
    private final Object delayedRunnableListLock = new Object();
    private ArrayList<HandlerThreadWrapper> coreThreads = new ArrayList<>();
    private final Object coreThreadsLock = new Object();
    private ArrayList<HandlerThreadWrapper> workerThreads = new ArrayList<>();
    private final Object workerThreadsLock = new Object();
    /**
     * One reusable timeout runnable per worker, keyed by the OS thread id held in
     * HandlerThreadWrapper, so a worker's pending timeout can be found and cancelled when it gets
     * new work.
     */
    private ConcurrentHashMap<Integer,Runnable> checkWorkerRunableMap = new ConcurrentHashMap<>();

    public HandlerThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount, int keepAliveTime) {
        this.maxCoreThreadAmount = maxCoreThreadAmount;
        this.maxWorkerThreadAmount = maxWorkerThreadAmount;
        this.keepAliveTime = keepAliveTime;
    }

    public HandlerThreadPoolExecutor() {
        this(defaultMaxCoreThreadAmount, defaultMaxWorkerThreadAmount);
    }

    public HandlerThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount) {
        this(maxCoreThreadAmount, maxWorkerThreadAmount, defaultKeepAliveTime);
    }

    public void execute(Runnable runnable) {
        execute(false, runnable);
    }

    public void execute(boolean isPriority, Runnable runnable) {
        RunnableWrapper runnableWrapper = RunnableWrapper.create(runnable);
        synchronized (runnableListLock) {
            // Priority tasks go to the tail of the queue, which trigger scans first; other
            // tasks go to the head, so they are dispatched oldest first.
            runnableList.add(isPriority ? runnableList.size() : 0, runnableWrapper);
        }

        // A free or creatable thread takes the task at once; otherwise it waits in the list until
        // a running task finishes and triggers another scan.
        trigger();
    }

    public void executeDelayed(Runnable runnable, long delay) {
        executeDelayed(false,runnable,delay);
    }

    public void executeDelayed(final boolean isPriority, Runnable runnable, long delay) {
        Log.d(TAG, "pre postDelayed called,hashCode:" + runnable.hashCode()
                + ",delayMillis:" + delay);
        // Starts the shared delay thread before delayHandler is used below.
        ensureDelayThread();

        // The wrapper unlinks itself when it fires and then enqueues the original task through
        // execute. The delay therefore only covers reaching the queue, and the task may wait
        // longer for a free thread.
        final RunnableWrapper delayedWrapper = new RunnableWrapper(runnable) {
            @Override
            public void run() {
                synchronized (delayedRunnableListLock) {
                    delayedRunnableList.remove(this);
                }
                Log.d(TAG, "postDelayed complete,start to execute,hashCode:" + getRunnable().hashCode());
                HandlerThreadPoolExecutor.this.execute(isPriority, getRunnable());
            } ;
        };
        // Adding to the list and posting under one lock means removeCallbacks, which takes the
        // same lock, always finds a listed wrapper already posted and can cancel it on the
        // handler.
        synchronized (delayedRunnableListLock) {
            delayedRunnableList.add(delayedWrapper);
            delayHandler.postDelayed(delayedWrapper, delay);
        }

        Log.d(TAG, "postDelayed called,hashCode:" + runnable.hashCode() +",delayMillis:" + delay);
    }

    /**
     * Cancels by identity (==) against the original Runnable, removing every matching delayed
     * posting and queued copy. A task that trigger has already handed to a thread is in neither
     * list and still runs.
     */
    public void removeCallbacks(Runnable runnable) {
        boolean hasRemove = false;
        synchronized (delayedRunnableListLock) {
            // Walking backwards keeps the remaining indexes valid after remove(i), so repeated
            // submissions of the same runnable are all removed.
            for(int i=delayedRunnableList.size()-1;i>=0;i--) {
                RunnableWrapper runnableWrapper = delayedRunnableList.get(i);
                if (runnableWrapper.runnable == runnable) {
                    delayHandler.removeCallbacks(runnableWrapper);
                    delayedRunnableList.remove(i);
                    Log.d(TAG, "remove from delayedRunnableList success,index:" + i + ",hashCode:" + runnable.hashCode());
                    hasRemove = true;
                }
            }
        }

        synchronized (runnableListLock) {
            for(int i=runnableList.size()-1;i>=0;i--) {
                RunnableWrapper runnableWrapper2 = runnableList.get(i);
                if (runnableWrapper2.runnable == runnable) {
                    runnableList.remove(i);
                    Log.d(TAG, "remove from runnableList success,index:" + i + ",hashCode:" + runnable.hashCode());
                    hasRemove = true;
                }
            }
        }
        if(!hasRemove) {
            Log.d(TAG, "remove failed,runnable not found:" + runnable.hashCode());
        }
    }

    /**
     * Runs on the submitting thread after each execute and on a pool thread after each task ends.
     * Removing a dispatched task at index i shifts only entries already visited, so the downward
     * loop stays valid. Example: with [A, B, C] and two free threads, C goes first, then B, and A
     * stays queued if the pool is then full.
     */
    private void trigger() {
        synchronized (runnableListLock) {
            //遍历线程池，寻找一个空闲的已启动线程或者创建一个新的线程，进行运行
            for(int i=runnableList.size()-1;i>=0;i--) {
                RunnableWrapper runnableWrapper = runnableList.get(i);

                HandlerThreadWrapper handlerThreadWrapper = null;

                //遍历核心线程池
                int index=-1;
                synchronized (coreThreadsLock) {
                    for(int j=0;j<coreThreads.size();j++) {
                        HandlerThreadWrapper item = coreThreads.get(j);
                        if(!item.isRuningRunable) {
                            handlerThreadWrapper = item;
                            index = j;
                            break;
                        }
                    }
                }

                if(index >= 0) {
                    Log.d(TAG,"idle core thread found,threadName is " + handlerThreadWrapper.handlerThread.getName());

                    //找到空闲核心线程
                    doExecute(handlerThreadWrapper, runnableWrapper);
                    runnableList.remove(i);
                }else {
                    // A new core thread is created before any worker is considered, so workers
                    // appear only once maxCoreThreadAmount core threads exist and all are busy.
                    if(coreThreads.size() < maxCoreThreadAmount) {
                        //创建核心线程
                        HandlerThreadWrapper wrapper = this.addCoreThread();
                        doExecute(wrapper, runnableWrapper);
                        runnableList.remove(i);
                    }else {
                        //遍历非核心线程池
                        synchronized (workerThreadsLock) {
                            for(int j=0;j<workerThreads.size();j++) {
                                HandlerThreadWrapper item = workerThreads.get(j);
                                if(!item.isRuningRunable) {
                                    // The worker is flagged busy while workerThreadsLock is still
                                    // held, reserving it before doExecute runs.
                                    item.isRuningRunable = true;
                                    handlerThreadWrapper = item;
                                    index = j;
                                    break;
                                }
                            }
                        }

                        if(index >= 0) {
                            Log.d(TAG,"idle work thread found,threadName is " + handlerThreadWrapper.handlerThread.getName());

                            //找到空闲非核心线程
                            doExecute(handlerThreadWrapper, runnableWrapper);
                            // Every assignment to a worker restarts its keep-alive countdown.
                            startCheckWorker(handlerThreadWrapper);
                            runnableList.remove(i);
                        }else {
                            //创建非核心线程
                            if(workerThreads.size() >= maxWorkerThreadAmount) {
                                //线程池已满，中断当前循环，等待下次触发执行
                                Log.e(TAG, "thread pool is busy,waiting for next trigger");
                                // Leaving the loop keeps this task and all lower-index ones
                                // queued; the next trigger comes when a task finishes or a new one
                                // is submitted.
                                break;
                            }else {
                                HandlerThreadWrapper wrapper = this.addWorkerThread();
                                doExecute(wrapper, runnableWrapper);
                                startCheckWorker(wrapper);
                                runnableList.remove(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The busy flag is set before posting, so a trigger running on another thread skips this one.
     * After the task, the pool thread clears the flag and calls trigger itself, which drains tasks
     * left waiting while the pool was full. If the task throws, neither step is reached for that
     * thread.
     */
    private void doExecute(final HandlerThreadWrapper handlerThreadWrapper, final RunnableWrapper runnableWrapper) {
        Log.d(TAG,"doExecute called,target threadName:" + handlerThreadWrapper.handlerThread.getName());

        handlerThreadWrapper.isRuningRunable = true;
        handlerThreadWrapper.handler.post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                runnableWrapper.run();
                Log.d(TAG,"doExecute finished,cost "+(System.currentTimeMillis()-startTime)+" ms,threadName:" + handlerThreadWrapper.handlerThread.getName());

                handlerThreadWrapper.isRuningRunable = false;

                trigger();
            }
        });
    }

    private HandlerThreadWrapper addCoreThread() {
        Log.d(TAG,"start to create a core thread");

        // getAndIncrement gives each new thread a distinct suffix; for example, the third thread
        // created in the process gets the suffix core-2 or worker-2.
        int id = threadId.getAndIncrement();
        HandlerThreadWrapper wrapper = HandlerThreadWrapper.create(this.threadNamePrefix + "core-" + id);
        synchronized (coreThreadsLock) {
            coreThreads.add(wrapper);
        }

        return wrapper;
    }

    private HandlerThreadWrapper addWorkerThread() {
        //创建非核心线程
        Log.d(TAG,"start to create a work thread");

        int id = threadId.getAndIncrement();
        HandlerThreadWrapper wrapper = HandlerThreadWrapper.create(this.threadNamePrefix + "worker-" + id);
        synchronized (workerThreadsLock) {
            workerThreads.add(wrapper);
        }
        return wrapper;
    }

    /**
     * Reuses the worker's stored timeout runnable and cancels its pending post, so each worker has
     * one timeout pending. Example: with keepAliveTime 60000 and assignments at 0 s and 30 s, a
     * single check is due at 90 s.
     */
    private void startCheckWorker(HandlerThreadWrapper handlerThreadWrapper) {
        this.ensureDelayThread();
        // The local threadId is the worker's OS thread id and shadows the static name counter.
        final int threadId = handlerThreadWrapper.threadId;
        Runnable runnable = checkWorkerRunableMap.get(threadId);
        if(runnable != null) {
            delayHandler.removeCallbacks(runnable);
        }else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    destroyWorkerThread(threadId);
                }
            };
            checkWorkerRunableMap.put(threadId, runnable);
        }

        delayHandler.postDelayed(runnable,keepAliveTime);
    }

    /**
     * Runs on the delay thread when a worker's timeout fires. A worker that is still busy gets a
     * fresh countdown instead; an idle one has its looper quit, which drops any messages left on
     * it, and is removed from workerThreads, so later bursts create new workers.
     */
    private void destroyWorkerThread(int threadId) {
        synchronized (workerThreadsLock) {
            for(int i=0;i<workerThreads.size();i++) {
                HandlerThreadWrapper handlerThreadWrapper = workerThreads.get(i);
                if(handlerThreadWrapper.threadId == threadId){
                    if(handlerThreadWrapper.isRuningRunable) {
                        startCheckWorker(handlerThreadWrapper);
                        break;
                    }
                    try {
                        handlerThreadWrapper.handlerThread.quit();
                        Log.d(TAG, "quit worker success");
                    }catch (Throwable e) {
                        Logger.e(TAG,"quit worker thread failed",e);
                    }

                    workerThreads.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Creates the shared delay thread and its handler on first use. The second check under
     * delayHandlerLock keeps two callers that both passed the outer null check from building two
     * of each. The thread is made before the handler because the handler needs its looper.
     */
    private void ensureDelayThread() {
        if (this.delayHandlerThread == null) {
            synchronized (delayHandlerLock) {
                if (this.delayHandlerThread == null || !this.delayHandlerThread.isAlive() || this.delayHandlerThread.isInterrupted()) {
                    this.delayHandlerThread = new HandlerThread("thread_pool_delay");
                    this.delayHandlerThread.start();
                }
            }
        }

        if (this.delayHandler == null) {
            synchronized (delayHandlerLock) {
                if (this.delayHandler == null) {
                    this.delayHandler = new Handler(this.delayHandlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Gives each submission its own object, so the same Runnable queued twice becomes two entries,
     * and one delayed posting can be removed from the handler without touching others; a null
     * runnable runs as a no-op.
     */
    public static class RunnableWrapper  implements Runnable
    {
        private Runnable runnable;

        public RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        @Override
        public void run() {
            if (runnable != null) {
                runnable.run();
            }
        }

        public static RunnableWrapper create(Runnable runnable) {
            return new RunnableWrapper(runnable);
        }
    }

    /**
     * Owns one started HandlerThread and the handler that posts to it; isRuningRunable is volatile
     * because trigger reads it on other threads while the pool thread clears it after each task.
     */
    public static class HandlerThreadWrapper {
        private HandlerThread handlerThread;
        private Handler handler;
        private volatile boolean isRuningRunable = false;
        private long createTime;
        private int threadId;

        private HandlerThreadWrapper(HandlerThread handlerThread) {
            this.handlerThread = handlerThread;
            this.handlerThread.start();

            this.handler = new Handler(this.handlerThread.getLooper());
            // Read after getLooper has returned, so the thread is already running; this id keys
            // the keep-alive map and matches destroyWorkerThread's lookup.
            this.threadId = handlerThread.getThreadId();
            this.isRuningRunable = false;
            this.createTime = System.currentTimeMillis();

            Log.d(TAG,"create thread  " + handlerThread.getName() + " complete");
        }

        public static HandlerThreadWrapper create(String name) {
            HandlerThread handlerThread = new HandlerThread(name);
            return new HandlerThreadWrapper(handlerThread);
        }
    }
}
