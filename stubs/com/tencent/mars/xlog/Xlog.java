// Stand-in for Mars xlog logging library (not served): only the members this project calls, written from its callers.
package com.tencent.mars.xlog;

/**
 * The xlog appender. No native appender here: lines at or above the opened level go to logcat
 * (android.util.Log); nothing is written to files.
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static volatile int sLevel = LEVEL_DEBUG;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        sLevel = level;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        sLevel = level;
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    @Override
    public void logD(String tag, String msg) {
        if (sLevel <= LEVEL_DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logI(String tag, String msg) {
        if (sLevel <= LEVEL_INFO) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logW(String tag, String msg) {
        if (sLevel <= LEVEL_WARNING) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logE(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void appenderClose() {
    }

    @Override
    public void appenderFlush(boolean isSync) {
    }
}
