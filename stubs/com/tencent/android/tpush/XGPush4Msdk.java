// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * XG push entry used by MSDK. No XG service here: registration fails (onFail, -1), tags and
 * local notifications are dropped (logged).
 */
public class XGPush4Msdk {
    private static final String TAG = "XGPush";

    public static void setDebugServerInfo(Context context, String host, int port) {
    }

    public static void setQQAppId(Context context, long appId) {
    }

    public static void setQQAppKey(Context context, String appKey) {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        Log.i(TAG, "registerPush: XG push not available");
        if (callback != null) {
            callback.onFail(null, -1, "XG push not available");
        }
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "XG push not available");
        }
    }

    public static void setTag(Context context, String tag) {
        Log.i(TAG, "setTag dropped: " + tag);
    }

    public static void deleteTag(Context context, String tag) {
        Log.i(TAG, "deleteTag dropped: " + tag);
    }

    /** Returns -1: no notification is scheduled. */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        Log.i(TAG, "addLocalNotification dropped: " + message);
        return -1L;
    }
}
