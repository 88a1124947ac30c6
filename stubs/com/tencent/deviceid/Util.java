// Stand-in for MID device-id SDK (not served): only the members this project calls, written from its callers.
package com.tencent.deviceid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/** Helpers of the device-id providers. */
class Util {
    private static final String TAG = "MID";

    static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    static void log(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }
}
