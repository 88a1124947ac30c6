// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import android.util.Log;

/** GSDK's log: d/i/w/e to logcat; debug only when setDebug(true). */
public class Logger {
    private static final String TAG = "GSDK";
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean getDebug() {
        return sDebug;
    }

    public static void debug(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
