// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.utility;

import android.util.Log;

/** The ads SDK's log: logcat only while AdSetting.enableAdLog(true). */
public class SLog {
    private static final String TAG = "TAD";

    public static void d(String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
