/*
 * Static logging facade: every method forwards unchanged to one process-wide ILogger, which starts
 * as a no-op and can be replaced with setLogger. Nothing is logged, and crashIfDebug does nothing,
 * until an implementation is installed.
 */
package com.tencent.solromex.log;

public class Logger {
    public static final String TAG = "Logger";

    /**
     * Default sink whose methods all ignore their arguments, so calls made before setLogger are
     * silently dropped.
     */
    private static ILogger EMPTY = new ILogger() {

        @Override
        public void d(String tag, String msg) {

        }

        @Override
        public void d(String tag, String msgFormat, Object... args) {

        }

        @Override
        public void d(String tag, String msg, Throwable tr) {

        }

        @Override
        public void i(String tag, String msg) {

        }

        @Override
        public void i(String tag, String msgFormat, Object... args) {

        }

        @Override
        public void i(String tag, String msg, Throwable tr) {

        }

        @Override
        public void w(String tag, String msg) {

        }

        @Override
        public void w(String tag, String msgFormat, Object... args) {

        }

        @Override
        public void w(String tag, String msg, Throwable tr) {

        }

        @Override
        public void e(String tag, String msg) {

        }

        @Override
        public void e(String tag, String msgFormat, Object... args) {

        }

        @Override
        public void e(String tag, String msg, Throwable tr) {

        }

        @Override
        public void crashIfDebug(Throwable throwable, String msg) {

        }
    };

    /**
     * Shared by every forwarding method and replaced only through setLogger.
     */
    private static ILogger sLogger = EMPTY;

    /**
     * Passing null makes every later Logger call throw NullPointerException, since each method
     * dereferences sLogger directly.
     */
    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        sLogger.d(tag, msg);
    }

    /**
     * The format and arguments are passed through unformatted; the installed ILogger decides how
     * to combine them.
     */
    public static void d(String tag, String msgFormat, Object... args) {
        sLogger.d(tag, msgFormat, args);
    }

    public static void d(String tag, String msg, Throwable tr) {
        sLogger.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        sLogger.i(tag, msg);
    }

    public static void i(String tag, String msgFormat, Object... args) {
        sLogger.i(tag, msgFormat, args);
    }

    public static void i(String tag, String msg, Throwable tr) {
        sLogger.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        sLogger.w(tag, msg);
    }

    public static void w(String tag, String msgFormat, Object... args) {
        sLogger.w(tag, msgFormat, args);
    }

    public static void w(String tag, String msg, Throwable tr) {
        sLogger.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        sLogger.e(tag, msg);
    }

    public static void e(String tag, String msgFormat, Object... args) {
        sLogger.e(tag, msgFormat, args);
    }

    public static void e(String tag, String msg, Throwable tr) {
        sLogger.e(tag, msg, tr);
    }

    /**
     * Whether this throws, logs or does nothing depends on the installed ILogger; IPCServiceProxy
     * calls it when it fails to obtain a remote binder, then continues and returns false.
     */
    public static void crashIfDebug(Throwable throwable, String msg) {
        sLogger.crashIfDebug(throwable, msg);
    }
}
