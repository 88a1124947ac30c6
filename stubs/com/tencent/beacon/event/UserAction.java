// Stand-in for Beacon reporting SDK (not served): only the members this project calls, written from its callers.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Beacon event reporting. Events are accepted and dropped (logged at debug level); no device id. */
public class UserAction {
    private static final String TAG = "Beacon";

    public static void initUserAction(Context context) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static void setAPPVersion(String version) {
    }

    public static void setChannelID(String channelId) {
    }

    public static void setUserID(String userId) {
    }

    public static String getQIMEI() {
        return "";
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        Log.d(TAG, "event dropped: " + eventName + " " + params);
        return true;
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean realTime, boolean immediate) {
        Log.d(TAG, "event dropped: " + eventName + " " + params);
        return true;
    }
}
