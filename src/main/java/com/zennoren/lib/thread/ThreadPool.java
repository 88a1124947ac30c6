/*
 * Offers static entry points that hand Runnables to one lazily created process-wide instance. post
 * and postDelayed go to a normal executor built with 5 core and 5 extra threads, while postHeavy
 * and postHeavyDelayed go to a heavy executor built with 3 and 3, each with its own queue and
 * threads. Overloads without a priority use 0. postUI, postUIDelayed and removeUICallback use a
 * Handler on the main looper instead.
 */
package com.zennoren.lib.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    private static final String TAG = "ThreadPool";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ThreadPool instance;
    private final Object uiHandlerLock = new Object();
    private volatile Handler uiHandler;
    private NormalThreadPoolExecutor normalThreadPoolExecutor;
    private NormalThreadPoolExecutor heavyThreadPoolExecutor;

    private ThreadPool() {
        // Normal pool: starting queue capacity (5 + 5) * 30 = 300 and maximum pool size 10; heavy
        // pool: 180 and 6.
        this.normalThreadPoolExecutor = new NormalThreadPoolExecutor(5, 5);
        this.heavyThreadPoolExecutor = new NormalThreadPoolExecutor(3, 3);
    }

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

    /**
     * 按需创建主线程的 UIHandler
     */
    private void ensureUIHandler() {
        // Double-checked under uiHandlerLock so only one main-looper Handler is created.
        if (uiHandler == null) {
            synchronized (this.uiHandlerLock) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        post(0, r, null);
    }

    public static void post(Runnable r, RunnableOptions runnableOptions) {
        post(0, r, runnableOptions);
    }

    public static void post(int priority, Runnable r) {
        post(priority, r, null);
    }

    public static void post(int priority, Runnable r, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }
        // Priority orders this task against others waiting in the normal executor's queue; higher
        // runs first.
        getInstance().normalThreadPoolExecutor.execute(priority, r, runnableOptions);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        postDelayed(0, r, delayMillis, null);
    }

    public static void postDelayed(int priority, Runnable r, long delayMillis) {
        postDelayed(priority, r, delayMillis, null);
    }

    public static void postDelayed(Runnable r, long delayMillis, RunnableOptions runnableOptions) {
        postDelayed(0, r, delayMillis, runnableOptions);
    }

    public static void postDelayed(int priority, Runnable r, long delayMillis, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }
        getInstance().normalThreadPoolExecutor.executeDelayed(priority, r, delayMillis, runnableOptions);
    }

    public static void postHeavy(Runnable r) {
        postHeavy(0, r, null);
    }

    public static void postHeavy(Runnable r, RunnableOptions runnableOptions) {
        postHeavy(0, r, runnableOptions);
    }

    public static void postHeavy(int priority, Runnable r) {
        postHeavy(priority, r, null);
    }

    public static void postHeavy(int priority, Runnable r, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }
        getInstance().heavyThreadPoolExecutor.execute(priority, r, runnableOptions);
    }

    public static void postHeavyDelayed(Runnable r, long delayMillis) {
        postHeavyDelayed(0, r, delayMillis, null);
    }

    public static void postHeavyDelayed(int priority, Runnable r, long delayMillis) {
        postHeavyDelayed(priority, r, delayMillis, null);
    }

    public static void postHeavyDelayed(Runnable r, long delayMillis, RunnableOptions runnableOptions) {
        postHeavyDelayed(0, r, delayMillis, runnableOptions);
    }

    public static void postHeavyDelayed(int priority, Runnable r, long delayMillis, RunnableOptions runnableOptions) {
        if (r == null) {
            return;
        }
        getInstance().heavyThreadPoolExecutor.executeDelayed(priority, r, delayMillis, runnableOptions);
    }

    public static void removeCallbacks(Runnable r) {
        if (r == null) {
            return;
        }
        // Only the normal executor is searched, so tasks from postHeavy, postHeavyDelayed or
        // postUI are not cancelled here.
        getInstance().normalThreadPoolExecutor.removeCallbacks(r);
    }

    public static void postUI(Runnable r) {
        if (r == null) {
            return;
        }
        getInstance().ensureUIHandler();
        // Runs on the main thread through its message queue, with no priority, wait or cost
        // logging.
        getInstance().uiHandler.post(r);
    }

    public static void postUIDelayed(Runnable r, long delayMillis) {
        if (r == null) {
            return;
        }

        getInstance().ensureUIHandler();

        getInstance().uiHandler.postDelayed(r, delayMillis);
    }

    public static void removeUICallback(Runnable r) {
        if (r == null) {
            return;
        }
        getInstance().ensureUIHandler();
        // Cancels only pending main-looper posts of this exact Runnable instance.
        getInstance().uiHandler.removeCallbacks(r);
    }
}
