/*
 * Runs submitted Runnables on a bounded pool of HandlerThreads: up to maxCoreThreadAmount core
 * threads that stay alive, plus up to maxWorkerThreadAmount worker threads that quit after
 * keepAliveTime without a new task. execute queues a wrapper in runnableList and calls trigger.
 * trigger gives each pending task to an idle thread, preferring core threads and creating threads
 * up to the caps, and stops once all are busy. When a task finishes, its thread clears its busy
 * flag and calls trigger again, so the queue drains from the pool threads themselves. Delayed
 * tasks and worker idle timers share one lazily created delay thread.
 */
package com.zennoren.lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerThreadPoolExecutor {

    private static final int defaultMaxCoreThreadAmount = 5;
    private static final int defaultMaxWorkerThreadAmount = 5;
    /**
     * 60000 ms, the idle time after which a worker thread is checked for removal.
     */
    private static final int defaultKeepAliveTime = 1000 * 60;

    private int maxCoreThreadAmount;
    private int maxWorkerThreadAmount;
    private long keepAliveTime;

    /**
     * Static, so the counter is shared by every executor and by core and worker threads alike,
     * e.g. core-0, worker-1, core-2.
     */
    private static AtomicInteger threadId = new AtomicInteger();

    private String threadNamePrefix = "solromex-pool-";

    private static final String TAG = "PoolExecutor";

    private Handler delayHandler;
    private HandlerThread delayHandlerThread;
    private final Object delayHandlerLock = new Object();

    /**
     * Tasks waiting for a thread; trigger takes from the tail first.
     */
    private ArrayList<RunnableWrapper> runnableList = new ArrayList<>();
    private final Object runnableListLock = new Object();

    /**
     * Tracks wrappers currently posted on delayHandler so removeCallbacks can find and cancel them
     * by their original Runnable.
     */
    private ArrayList<RunnableWrapper> delayedRunnableList = new ArrayList<>();
    private final Object delayedRunnableListLock = new Object();

    private ArrayList<HandlerThreadWrapper> coreThreads = new ArrayList<>();
    private final Object coreThreadsLock = new Object();

    private ArrayList<HandlerThreadWrapper> workerThreads = new ArrayList<>();
    private final Object workerThreadsLock = new Object();

    /**
     * Keyed by a worker's OS thread id, holding its idle-timer Runnable so a reschedule reuses the
     * same object and can cancel the pending one.
     */
    private ConcurrentHashMap<Integer, Runnable> checkWorkerRunableMap = new ConcurrentHashMap<>();

    public HandlerThreadPoolExecutor() {
        this(defaultMaxCoreThreadAmount, defaultMaxWorkerThreadAmount);
    }

    public HandlerThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount) {
        this(maxCoreThreadAmount, maxWorkerThreadAmount, defaultKeepAliveTime);
    }

    public HandlerThreadPoolExecutor(int maxCoreThreadAmount, int maxWorkerThreadAmount, int keepAliveTime) {
        this.maxCoreThreadAmount = maxCoreThreadAmount;
        this.maxWorkerThreadAmount = maxWorkerThreadAmount;
        this.keepAliveTime = keepAliveTime;
    }


    public void execute(Runnable runnable) {
        execute(false, runnable);
    }

    /**
     * With front set, the task is appended to the pending list, which trigger scans from the
     * tail, so it runs first; otherwise it is inserted at index 0, so tasks run oldest first.
     */
    public void execute(boolean front, Runnable runnable) {
        RunnableWrapper wrapper = RunnableWrapper.create(runnable);
        synchronized (runnableListLock) {
            // Example: with [A] pending, adding B with front false gives [B, A] and the tail scan
            // runs A first; with front true it gives [A, B] and B runs first.
            runnableList.add(front ? runnableList.size() : 0, wrapper);
        }

        // Dispatch happens immediately on the caller's thread when an idle or creatable thread
        // exists.
        trigger();
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        executeDelayed(false, runnable, delayMillis);
    }

    public void executeDelayed(boolean front, Runnable runnable, long delayMillis) {
        // A null runnable throws NullPointerException at this log call, before anything is
        // scheduled.
        Log.d(TAG, "pre postDelayed called,hashCode:" + runnable.hashCode() + ",delayMillis:" + delayMillis);

        ensureDelayThread();

        // When due, the wrapper drops itself from the delayed list and re-enters through execute
        // with the same front flag, so the delay ends in queueing; if the pool is busy, the task
        // runs later still.
        RunnableWrapper runnableWrapper = new RunnableWrapper(runnable) {
            @Override
            public void run() {
                synchronized (delayedRunnableListLock) {
                    delayedRunnableList.remove(this);
                }
                Log.d(TAG, "postDelayed complete,start to execute,hashCode:" + getRunnable().hashCode());
                execute(front, getRunnable());
            }
        };

        synchronized (delayedRunnableListLock) {
            delayedRunnableList.add(runnableWrapper);
            // Posting inside the lock keeps list entry and pending message in step for
            // removeCallbacks, which holds the same lock.
            delayHandler.postDelayed(runnableWrapper, delayMillis);
        }


        Log.d(TAG, "postDelayed called,hashCode:" + runnable.hashCode() + ",delayMillis:" + delayMillis);
    }

    //移除runable，同时支持正在postDelayed的runable和正在等待调度的runable
    public void removeCallbacks(Runnable runnable) {
        boolean isSuccess = false;
        synchronized (delayedRunnableListLock) {
            // Matching is by identity, and the reverse scan lets removal by index continue without
            // skipping, so every queued or delayed submission of that instance is removed; a task
            // already handed to a thread is not stopped.
            for (int i = delayedRunnableList.size() - 1; i >= 0; i--) {
                RunnableWrapper wrapper = delayedRunnableList.get(i);
                if (wrapper.runnable == runnable) {
                    delayHandler.removeCallbacks(wrapper);
                    delayedRunnableList.remove(i);
                    Log.d(TAG, "remove from delayedRunnableList success,index:" + i + ",hashCode:" + runnable.hashCode());
                    isSuccess = true;
                }
            }
        }

        synchronized (runnableListLock) {
            for (int i = runnableList.size() - 1; i >= 0; i--) {
                RunnableWrapper wrapper = runnableList.get(i);
                if (wrapper.runnable == runnable) {
                    runnableList.remove(i);
                    Log.d(TAG, "remove from runnableList success,index:" + i + ",hashCode:" + runnable.hashCode());
                    isSuccess = true;
                }
            }
        }

        if (!isSuccess) {
            Log.d(TAG, "remove failed,runnable not found:" + runnable.hashCode());
        }
    }

    private void trigger() {
        synchronized (runnableListLock) {
            // Removing index i after a dispatch leaves indices below i unchanged, so the downward
            // loop stays valid.
            for (int i = runnableList.size() - 1; i >= 0; i--) {
                RunnableWrapper runnableWrapper = runnableList.get(i);

                boolean findFreeThread = false;

                HandlerThreadWrapper freeThread = null;
                synchronized (coreThreadsLock) {
                    for (int f = 0; f < coreThreads.size(); f++) {
                        HandlerThreadWrapper temp = coreThreads.get(f);
                        // This loop only finds an idle core thread; doExecute marks it busy.
                        if (!temp.isRuningRunable) {
                            findFreeThread = true;
                            freeThread = temp;
                            break;
                        }
                    }
                }

                if (findFreeThread) {
                    Log.d(TAG, "idle core thread found,threadName is " + freeThread.handlerThread.getName());
                } else {
                    // A new core thread is created only when none is idle and the cap is not
                    // reached.
                    if (coreThreads.size() < maxCoreThreadAmount) {
                        freeThread = addCoreThread();
                        findFreeThread = true;
                    }
                }

                if (findFreeThread) {
                    doExecute(freeThread, runnableWrapper);
                    runnableList.remove(i);
                } else {
                    // Workers are used only when every core thread is busy and no more can be
                    // created.
                    boolean findFreeWorkerThread = false;
                    HandlerThreadWrapper freeWorkerThread = null;
                    synchronized (workerThreadsLock) {
                        for (int f = 0; f < workerThreads.size(); f++) {
                            HandlerThreadWrapper temp = workerThreads.get(f);
                            if (!temp.isRuningRunable) {
                                // Set while still holding workerThreadsLock, before doExecute sets
                                // it again.
                                temp.isRuningRunable = true;
                                findFreeWorkerThread = true;
                                freeWorkerThread = temp;
                                break;
                            }
                        }
                    }

                    if (findFreeWorkerThread) {
                        Log.d(TAG, "idle work thread found,threadName is " + freeWorkerThread.handlerThread.getName());
                    } else {
                        if (workerThreads.size() < maxWorkerThreadAmount) {
                            freeWorkerThread = addWorkerThread();
                            findFreeWorkerThread = true;
                        }
                    }

                    if (findFreeWorkerThread) {
                        doExecute(freeWorkerThread, runnableWrapper);
                        // Each handoff to a worker restarts that worker's idle timer.
                        startCheckWorker(freeWorkerThread);
                        runnableList.remove(i);
                    } else {
                        Log.e(TAG, "thread pool is busy,waiting for next trigger");
                        // Stops the scan and leaves the rest queued; the trigger run by the next
                        // finished task picks them up.
                        break;
                    }
                }
            }
        }
    }


    private void doExecute(final HandlerThreadWrapper handlerThreadWrapper, final RunnableWrapper runnableWrapper) {
        Log.d(TAG, "doExecute called,target threadName:" + handlerThreadWrapper.handlerThread.getName());
        // Marked busy before posting so a trigger between the post and the run does not choose
        // this thread again.
        handlerThreadWrapper.isRuningRunable = true;

        handlerThreadWrapper.handler.post(new Runnable() {
            @Override
            public void run() {

                long preStart = System.currentTimeMillis();
                runnableWrapper.run();
                Log.d(TAG, "doExecute finished,cost " + (System.currentTimeMillis() - preStart) + " ms,threadName:" + handlerThreadWrapper.handlerThread.getName());
                // Clears the flag only after the task returns, then trigger pulls the next pending
                // task while running on this pool thread.
                handlerThreadWrapper.isRuningRunable = false;

                trigger();
            }
        });
    }


    private HandlerThreadWrapper addCoreThread() {
        Log.d(TAG, "start to create a core thread");
        // create starts the thread and waits for its looper, so this runs while trigger holds
        // runnableListLock.
        HandlerThreadWrapper wrapper = HandlerThreadWrapper.create(threadNamePrefix + "core-" + threadId.getAndIncrement());
        synchronized (coreThreadsLock) {
            coreThreads.add(wrapper);
        }
        return wrapper;
    }

    private HandlerThreadWrapper addWorkerThread() {
        Log.d(TAG, "start to create a work thread");
        HandlerThreadWrapper wrapper = HandlerThreadWrapper.create(threadNamePrefix + "worker-" + threadId.getAndIncrement());
        synchronized (workerThreadsLock) {
            workerThreads.add(wrapper);
        }
        return wrapper;
    }

    private void startCheckWorker(final HandlerThreadWrapper workerThread) {
        ensureDelayThread();
        final int threadId = workerThread.threadId;

        // On reuse the pending timer is cancelled and reposted, so a worker is checked
        // keepAliveTime after its last handoff; with 60000 ms, handoffs at 0 and 30000 move the
        // check to 90000.
        Runnable checkRunable = checkWorkerRunableMap.get(threadId);
        if (checkRunable != null) {
            delayHandler.removeCallbacks(checkRunable);
        } else {
            checkRunable = new Runnable() {
                @Override
                public void run() {
                    destroyWorkerThread(threadId);
                }
            };
            // remember it so the keep-alive timer can be reset on reuse
            checkWorkerRunableMap.put(threadId, checkRunable);
        }

        delayHandler.postDelayed(checkRunable, keepAliveTime);
    }

    private void destroyWorkerThread(int threadId) {
        synchronized (workerThreadsLock) {
            for (int i = 0; i < workerThreads.size(); i++) {
                HandlerThreadWrapper workerThread = workerThreads.get(i);
                if (workerThread.threadId == threadId) {
                    // A worker still running a task is not quit; its timer is re-armed for another
                    // keepAliveTime.
                    if (workerThread.isRuningRunable) {
                        startCheckWorker(workerThread);
                        break;
                    }
                    try {
                        // quit stops the looper and drops any messages not yet processed.
                        workerThread.handlerThread.quit();
                        Log.d(TAG, "quit worker success");
                    } catch (Throwable e) {
                        Logger.e(TAG, "quit worker thread failed", e);
                    }
                    // Removed from the list so trigger can no longer choose it and the worker
                    // count drops below the cap again.
                    workerThreads.remove(i);
                    break;
                }
            }
        }
    }

    private void ensureDelayThread() {
        // The thread and its handler are each created under delayHandlerLock with a second check,
        // so concurrent first calls create only one of each.
        if (delayHandlerThread == null) {
            synchronized (delayHandlerLock) {
                if (delayHandlerThread == null || !delayHandlerThread.isAlive() || delayHandlerThread.isInterrupted()) {
                    delayHandlerThread = new HandlerThread("thread_pool_delay");
                    delayHandlerThread.start();
                }
            }
        }

        if (delayHandler == null) {
            synchronized (delayHandlerLock) {
                if (delayHandler == null) {
                    // getLooper blocks until the delay thread's looper is ready.
                    delayHandler = new Handler(delayHandlerThread.getLooper());
                }
            }
        }
    }

    public static class HandlerThreadWrapper {
        private HandlerThread handlerThread;
        private Handler handler;
        private int threadId;

        /**
         * Volatile because it is written on pool threads and read by whichever thread runs
         * trigger.
         */
        private volatile boolean isRuningRunable = false;

        private long createTime;

        private HandlerThreadWrapper(HandlerThread handlerThread) {
            this.handlerThread = handlerThread;
            // Started here, so getLooper below waits for the running thread, and getThreadId is
            // then read after the thread has recorded its id.
            this.handlerThread.start();

            this.handler = new Handler(handlerThread.getLooper());
            this.threadId = handlerThread.getThreadId();

            this.isRuningRunable = false;
            createTime = System.currentTimeMillis();

            Log.d(TAG, "create thread  " + handlerThread.getName() + " complete");
        }

        public static HandlerThreadWrapper create(String name) {
            HandlerThread handlerThread = new HandlerThread(name);
            return new HandlerThreadWrapper(handlerThread);
        }
    }

    /**
     * Each submission gets its own wrapper, so one Runnable can be queued several times and
     * removed by identity; run does nothing when the wrapped Runnable is null.
     */
    public static class RunnableWrapper implements Runnable {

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
}
