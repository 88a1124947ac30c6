/*
 * Keeps the main thread alive after exceptions instead of letting the process die. install
 * replaces the default uncaught-exception handler and sets a callback on the ActivityThread mH
 * handler, so exceptions in lifecycle messages are caught there. A main-thread exception leads to
 * safeMode, which sets a flag and re-enters Looper.loop forever, catching each throw. Every
 * outcome is reported through one static HeiHeiExceptionCallBack, whose final wrappers catch
 * whatever the subclass throws. Before certain pause, stop and service messages, QuenedWorkProxy
 * clears pending QueuedWork finishers.
 */
package com.tencent.solromex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melbelor.viewpool.ReflectionUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * 功能：奔溃捕获类
 */
public class HHCrashHandler {
    public static String TAG = "HeiHeiCrashHandler";
    /**
     * Set once by install; every reporting path checks it for null before use.
     */
    private static HeiHeiExceptionCallBack sExceptionCallBack;
    /**
     * sInstalled blocks a second install; sSafeMode turns true on entering safeMode and is never
     * reset.
     */
    private static boolean sSafeMode = false, sInstalled = false;

    /**
     * The handler that was in place before install, kept so defaultCrashHandler can pass
     * exceptions on to it.
     */
    private static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public HHCrashHandler() {

    }

    /**
     * 继承此类，可以获取到crash信息、做一些自己的crash处理
     */
    public static abstract class HeiHeiExceptionCallBack {

        /**
         * Catches anything the subclass throws so it cannot escape into the crash path; the other
         * final methods below follow the same pattern.
         */
        final void uncaughtExceptionHappened(Thread thread, Throwable ex) {
            try {
                onUncaughtExceptionHappened(thread, ex);
            } catch (Throwable t) {
                Logger.e(TAG, "onUncaughtExceptionHappened inner crash " + t.getMessage());
            }
        }

        protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable ex);


        final void bandageExceptionHappened(Throwable ex) {
            try {
                onBandageExceptionHappened(ex);
            } catch (Throwable t) {
                Logger.e(TAG, "onBandageExceptionHappened inner crash " + t.getMessage());
            }
        }

        protected abstract void onBandageExceptionHappened(Throwable ex);


        final void enterSafeMode() {
            try {
                onEnterSafeMode();
            } catch (Throwable t) {
                Logger.e(TAG, "onEnterSafeMode inner crash " + t.getMessage());
            }
        }

        protected abstract void onEnterSafeMode();

        final void mayBeBlackScreen(Throwable ex){
            try {
                onMayBeBlackScreen(ex);
            } catch (Throwable t) {
                Logger.e(TAG, "onMayBeBlackScreen inner crash " + t.getMessage());
            }
        }

        /**
         * Unlike the three abstract hooks, this one is optional and does nothing by default.
         */
        protected void onMayBeBlackScreen(Throwable ex){}
    }


    public static class ReportByHandleException extends Exception {

        public ReportByHandleException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }


    /**
     * 安装
     */
    public static void install(final HeiHeiExceptionCallBack callback) {
        // Only the first call takes effect, including its callback; later calls return without
        // changing anything.
        if (sInstalled) return;
        Logger.e(TAG, "install call");
        sInstalled = true;
        sExceptionCallBack = callback;

        try {
            // If the hook fails, it is logged and install continues, leaving only the
            // uncaught-exception path.
            hookmH();
        } catch (Throwable t) {
            Logger.e(TAG, "hookmH fail " + t.getMessage());
        }

        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement never calls the saved handler itself; defaultCrashHandler is the way to
        // reach it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Logger.e(TAG, "uncaughtException call ,is main thread "
                        + (thread == Looper.getMainLooper().getThread()));
                if (sExceptionCallBack != null) {
                    sExceptionCallBack.uncaughtExceptionHappened(thread, ex);
                }

                // For the main thread, safeMode never returns, so the thread keeps running a new
                // loop; for other threads, the method returns after the callback.
                if (thread == Looper.getMainLooper().getThread()) {
                    isChoreographerException(ex);
                    safeMode();
                }
            }
        });
    }

    /**
     * Activity 的生命周期变化是ActivityThread.mH中执行。
     * hook mH，捕获各种异常，并且重启主线程的loop
     */
    private static void hookmH() throws Exception {

        // 反射获取当前的ActivityThread
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        // Static currentActivityThread gives the ActivityThread instance that owns mH.
        Method currentActivityThreadMethod =
                activityThreadClass.getDeclaredMethod("currentActivityThread");
        Object activityThread = currentActivityThreadMethod.invoke(null);

        // 在反射获取当前的mH实例
        Field fieldMH = activityThreadClass.getDeclaredField("mH");
        fieldMH.setAccessible(true);
        final Handler mhHandler = (Handler) fieldMH.get(activityThread);

        // Handler.dispatchMessage consults mCallback first and skips the handler's own
        // handleMessage when the callback returns true.
        Field fieldC = Handler.class.getDeclaredField("mCallback");
        // 将mH的mCallback变量设置为我们自己的Callback，这样先于mH执行mH
        fieldC.setAccessible(true);
        fieldC.set(mhHandler, new Handler.Callback() {
            // Message codes compared with msg.what; only these seven codes trigger the QueuedWork
            // cleanup, and all other codes go straight to mH.
            public static final int PAUSE_ACTIVITY = 101;
            public static final int PAUSE_ACTIVITY_FINISHING = 102;
            public static final int STOP_ACTIVITY_SHOW = 103;
            public static final int STOP_ACTIVITY_HIDE = 104;
            public static final int SERVICE_ARGS = 115;
            public static final int STOP_SERVICE = 116;
            public static final int SLEEPING = 137;

            @Override
            public boolean handleMessage(Message msg) {
                boolean executeBehind = true;

                try {
                    switch (msg.what) {
                        case SERVICE_ARGS:
                        case STOP_SERVICE:
                        case PAUSE_ACTIVITY:
                        case PAUSE_ACTIVITY_FINISHING:
                        case STOP_ACTIVITY_SHOW:
                        case STOP_ACTIVITY_HIDE:
                        case SLEEPING:
                            // Runs before the real handler, so the pending finishers are already
                            // cleared when mH processes the message.
                            QuenedWorkProxy.cleanAll();
                            break;
                        default:
                            break;
                    }
                    // 不拦截msg，让msg继续执行
                    mhHandler.handleMessage(msg);
                } catch (Throwable t) {
                    // An exception from mH's own handling is reported rather than rethrown; the
                    // first one enters safeMode from inside this callback.
                    notifyException(t);
                    executeBehind = true;
                }

                // Returning true marks the message as handled, so mH does not run handleMessage a
                // second time after the call above.
                return executeBehind;
            }
        });
    }

    /**
     * 起异常的时候delegate到系统默认handler
     */
    public static void defaultCrashHandler(Thread thread, Throwable ex) {
        // Does nothing if no handler was set before install.
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * mH消息发生异常，的crash处理，循环打不死不退出
     */
    private static void notifyException(Throwable ex) {
        // With no callback, the exception is dropped and safe mode is not entered.
        if (sExceptionCallBack == null) return;
        Logger.e(TAG, "notifyException call");
        if (isSafeMode()) {
            // 已经在纯享模式中了，则捕获，继续运行
            sExceptionCallBack.bandageExceptionHappened(ex);
        } else {
            // 第一次异常，告知外界执行异常处理操作
            sExceptionCallBack.uncaughtExceptionHappened(
                    Looper.getMainLooper().getThread(), ex);
            // 进入纯享模式继续运行
            safeMode();
        }
    }

    public static boolean isSafeMode() {
        return sSafeMode;
    }

    /**
     * 包含以下的消息循环代码保证消息出异常，主线程不会爆炸
     */
    private static void safeMode() {
        // The flag is set before the callback runs, so a callback that calls isSafeMode already
        // sees true.
        sSafeMode = true;

        if (sExceptionCallBack != null) {
            sExceptionCallBack.enterSafeMode();
        }

        while (true) {
            // 必须死循环，保证异常被捕获处理后，Looper能够正常循环
            try {
                // Each throw out of the loop is caught, reported, and the loop is entered again.
                Looper.loop();
            } catch (Throwable t) {
                Logger.e(TAG, "crash in safeMode");
                // Checks for a Choreographer frame before the bandage report, so the black-screen
                // hook runs first.
                isChoreographerException(t);
                if (sExceptionCallBack != null) {
                    sExceptionCallBack.bandageExceptionHappened(t);
                }
            }
        }

    }

    /**
     * 调试模式下故意触发空指针异常
     */
    public static void crash() {

        // Only in debug mode; otherwise the method does nothing.
        if (SocialUtil.isRealDebugMode()) {
            final Object obj = null;
            obj.hashCode();
        }
    }


    /**
     * 查看堆栈底部最多20帧，是否有{@code Choreographer}的doFrame回调
     */
    private static void isChoreographerException(Throwable ex) {
        // Without a callback there is nobody to notify, so the stack is not scanned.
        if (ex == null || sExceptionCallBack == null) return;

        final StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace == null) return;

        // Walks from the bottom frame upward and stops after 20 frames: with 25 frames, i runs
        // from 24 down to 5, and at i=4 the depth is 21, so it returns.
        for (int i = stackTrace.length - 1; i > -1; i--) {
            if (stackTrace.length - i > 20) return;

            final StackTraceElement stack = stackTrace[i];
            // The class, file and method names must all match for a frame to count.
            if ("android.view.Choreographer".equals(stack.getClassName())
                    && "Choreographer.java".equals(stack.getFileName())
                    && "doFrame".equals(stack.getMethodName())) {
                // Reported at most once per exception, because the loop stops at the first match.
                sExceptionCallBack.mayBeBlackScreen(ex);
                break;
            }
        }
    }


    /**
     * 清空 android.app.QueuedWork 中等待完成的任务
     */
    public static class QuenedWorkProxy {
        private static final String TAG = "QuenedWorkProxy";
        private static final String CLASS_NAME = "android.app.QueuedWork";
        private static final String FILE_NAME_PENDDING_WORK_FINISH = "sPendingWorkFinishers";
        private static final String FILE_NAME_FINISHER = "sFinishers";
        /**
         * Cached result of the lookup, reused on every later call.
         */
        public static Collection<Runnable> sPendingWorkFinishers = null;
        /**
         * Turns false after the first lookup failure, so reflection is not retried.
         */
        private static boolean sSupportHook = true;

        public QuenedWorkProxy() {

        }

        public static void cleanAll() {
            // The lookup runs only while nothing is cached and no failure has occurred; if both
            // fields yield null without throwing, it is repeated on the next call.
            if (sPendingWorkFinishers == null && sSupportHook) {
                try {
                    Class queuedWorkClass = Class.forName(CLASS_NAME);
                    // Tries sPendingWorkFinishers first and falls back to sFinishers only when
                    // that gives null.
                    if (sPendingWorkFinishers == null) {
                        sPendingWorkFinishers = (Collection<Runnable>) ReflectionUtils
                                .getStaticFieldValue(queuedWorkClass, FILE_NAME_PENDDING_WORK_FINISH);
                    }
                    if (sPendingWorkFinishers == null) {
                        sPendingWorkFinishers = (Collection<Runnable>) ReflectionUtils
                                .getStaticFieldValue(queuedWorkClass, FILE_NAME_FINISHER);
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "cleanAll error:" + e.toString(), e);
                    sSupportHook = false;
                }
            }
            // When no collection was found, the call ends without clearing anything.
            if (sPendingWorkFinishers != null) {
                int size = sPendingWorkFinishers.size();
                Logger.i(TAG, "clean QuenedWork:_size:" + size);
                sPendingWorkFinishers.clear();
            }

        }
    }
}
