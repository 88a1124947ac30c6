/*
 * Static front end over one lazily created instance holding two NormalThreadPoolExecutor pools,
 * plus Handlers for the main thread and a dedicated looper thread. post and postDelayed go to the
 * normal pool (5 core, up to 10 threads), and the postHeavy variants go to a separate pool (3
 * core, up to 6), so long CPU work does not occupy short-task threads. Overloads without a
 * priority use 0, and those without options pass null. postUI methods use a main-looper Handler
 * made on first use; postWorkerHandler methods share one HandlerThread started when WORKER_HANDLER
 * is first touched.
 */
package com.cynovio.game.runtime.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程池类，分为普通任务线程池和耗时任务线程池
 * 任务支持优先级，支持取消
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";

    /**
     * Volatile so the double-checked getInstance publishes a fully built instance.
     */
    private volatile static ThreadPool instance;

    //通过此handler发送主线程消息
    private volatile Handler uiHandler;
    private final Object uiHandlerLock = new Object();

    private ThreadPool() {}

    private static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    //正常执行，耗时短的任务
    private NormalThreadPoolExecutor normalThreadPoolExecutor = new NormalThreadPoolExecutor(5, 5);

    //可能会占用cpu的长时间计算任务
    private NormalThreadPoolExecutor heavyThreadPoolExecutor = new NormalThreadPoolExecutor(3, 3);

    /**
     * Lazily binds to the main looper; double-checked on the volatile field so concurrent callers
     * build only one Handler.
     */
    private void ensureUIHandler() {
        if (uiHandler == null) {
            synchronized (uiHandlerLock) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    //提交一个普通优先级的执行
    public static void post(Runnable runnable) {
        post(0,runnable,null);
    }

    //提交一个普通级别的执行
    public static void post(Runnable runnable,RunnableOptions options) {
        post(0,runnable,options);
    }

    //提交一个指定优先级的执行
    public static void post(int priority, Runnable runnable) {
        post(priority,runnable,null);
    }

    //提交一个指定优先级的执行
    public static void post(int priority, Runnable runnable, RunnableOptions options) {
        if (runnable == null) {
            return;
        }
        // The first call creates the singleton and, through its field initializers, both pools.
        ThreadPool collection = getInstance();
        collection.normalThreadPoolExecutor.execute(priority,runnable,options);
    }


    //延时指定时间以后再执行，优先级为普通级别
    public static void postDelayed(Runnable runnable, long delayMills) {
        postDelayed(0,runnable,delayMills,null);
    }

    //延时指定时间以后再执行，提高优先级为指定级别
    public static void postDelayed(int priority, Runnable runnable, long delayMills) {
        postDelayed(priority,runnable,delayMills,null);
    }

    public static void postDelayed(Runnable runnable, long delayMills, RunnableOptions options) {
        postDelayed(0,runnable,delayMills,options);
    }

    public static void postDelayed(int priority, Runnable runnable, long delayMills, RunnableOptions options) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        // The delay runs on the normal pool's own delay thread; once it expires the task competes
        // by priority in the normal queue.
        collection.normalThreadPoolExecutor.executeDelayed(priority,runnable,delayMills,options);
    }

    //提交一个在单独线程池中执行的任务(优先级为普通级别)
    public static void postHeavy(Runnable runnable) {
        postHeavy(0,runnable,null);
    }

    public static void postHeavy(Runnable runnable, RunnableOptions options) {
        postHeavy(0,runnable,options);
    }

    //提交一个指定线程优先级的执行
    public static void postHeavy(int priority, Runnable runnable) {
        postHeavy(priority,runnable,null);
    }

    //提交一个指定线程优先级的执行
    public static void postHeavy(int priority, Runnable runnable,RunnableOptions options) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        collection.heavyThreadPoolExecutor.execute(priority,runnable,options);
    }

    //延时指定时间以后再执行，优先级为普通级别
    public static void postHeavyDelayed(Runnable runnable, long delayMills) {
        postHeavyDelayed(0,runnable,delayMills,null);
    }

    public static void postHeavyDelayed(Runnable runnable, long delayMills, RunnableOptions options) {
        postHeavyDelayed(0,runnable,delayMills,options);
    }

    //延时指定时间以后再执行，提高优先级为指定级别
    public static void postHeavyDelayed(int priority, Runnable runnable, long delayMills) {
        postHeavyDelayed(priority,runnable,delayMills,null);
    }

    public static void postHeavyDelayed(int priority, Runnable runnable, long delayMills,RunnableOptions options) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        collection.heavyThreadPoolExecutor.executeDelayed(priority,runnable,delayMills,options);
    }

    //取消普通线程池中的任务
    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        // Only the normal pool is searched; tasks posted through postHeavy or postHeavyDelayed are
        // not cancelled here.
        collection.normalThreadPoolExecutor.removeCallbacks(runnable);
    }


    /**
     * 主线程相关的快捷方法
     */

    public static void postUI(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        collection.ensureUIHandler();
        // Handler.post queues to the main thread even when called from it, so the task runs later,
        // not inline.
        collection.uiHandler.post(runnable);
    }

    public static void postUIDelayed(Runnable runnable, long delayed) {
        if (runnable == null) {
            return;
        }

        ThreadPool collection = getInstance();
        collection.ensureUIHandler();
        collection.uiHandler.postDelayed(runnable, delayed);
    }

    public static void removeUICallback(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadPool collection = getInstance();
        collection.ensureUIHandler();
        // Removes every pending post of this Runnable on the UI handler; one already running is
        // unaffected.
        collection.uiHandler.removeCallbacks(runnable);
    }


    /**
     * 在单独的worker looper线程中执行后台任务
     */

    private static final class WORKER_HANDLER {
        /**
         * Holder class: the JVM initializes it, and so starts the worker-looper thread, only once
         * and on first access.
         */
        private static final Handler worker;

        static {
            HandlerThread workThread = new HandlerThread("worker-looper");
            workThread.start();
            worker = new Handler(workThread.getLooper());
        }
    }

    public static void postWorkerHandler(Runnable runnable) {
        postWorkerHandlerDelay(runnable, 0L);
    }

    public static void postWorkerHandlerDelay(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        // All these tasks share one thread, so they run one at a time, and tasks due at the same
        // time run in posting order.
        WORKER_HANDLER.worker.postDelayed(runnable, delay);
    }

    public static void postWorkerHandlerAtTime(Runnable runnable, long uptimeMillis) {
        if (runnable == null) {
            return;
        }
        // uptimeMillis is on the SystemClock.uptimeMillis base that Handler.postAtTime uses, not
        // wall-clock time.
        WORKER_HANDLER.worker.postAtTime(runnable, uptimeMillis);
    }

    public static void removeTaskFromWorkerHandler(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Cancels only posts still waiting in the looper.
        WORKER_HANDLER.worker.removeCallbacks(runnable);
    }

}
