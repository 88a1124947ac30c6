// Stand-in for Mars xlog logging library (not served): only the members this project calls, written from its callers.
package com.tencent.mars.xlog;

/**
 * Front of xlog: d/i/w/e go to the installed implementation (nothing is written before
 * setLogImp); format arguments are applied with String.format.
 */
public class Log {
    public interface LogImp {
        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    /**
     * Until setLogImp is called, every call is dropped here. Mars xlog's Log instead starts with a
     * default implementation that writes to logcat.
     */
    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void d(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logD(tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void i(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logI(tag, msg);
        }
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void w(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logW(tag, msg);
        }
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void e(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logE(tag, msg);
        }
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0 || format == null) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException ex) {
            return format;
        }
    }
}
