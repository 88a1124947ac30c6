// Stand-in for HardCoder device-performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.mm.hardcoder;

/**
 * HardCoder device-performance service. No such service here: it never connects (the callback
 * gets false), the environment check fails, and no performance request is made.
 */
public class HardCoderJNI {
    private static boolean sEnable;
    private static boolean sDebug;

    public static String readServerAddr() {
        return "";
    }

    public static void setHcEnable(boolean enable) {
        sEnable = enable;
    }

    public static void setHcDebug(boolean debug) {
        sDebug = debug;
    }

    public static int initHardCoder(String remote, int port, String local, Object funcRetCallback,
                                    HardCoderCallback.ConnectStatusCallback callback) {
        if (callback != null) {
            callback.onConnectStatus(false);
        }
        return -1;
    }

    public static boolean isCheckEnv() {
        return false;
    }

    public static int startPerformance(int delay, int cpuLevel, int ioLevel, int gpuLevel, int[] tids,
                                       int timeout, int scene, long action, int callerTid, String tag) {
        return -1;
    }

    public static int stopPerformance(int ticket) {
        return -1;
    }
}
