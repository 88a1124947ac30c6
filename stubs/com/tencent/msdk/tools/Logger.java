// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

import android.content.Intent;
import android.util.Log;

/** Log helper: writes to logcat under the tag "MSDK" or the given tag. */
public class Logger {
    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Intent intent) {
        Log.d(TAG, String.valueOf(intent));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
