// Stand-in for TVK Beacon reporting SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tvkbeacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Beacon event reporting of the video player. Events are accepted and dropped (logged). */
public class UserAction {
    private static final String TAG = "TVKBeacon";

    public static void initUserAction(Context context) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean realTime, boolean immediate) {
        Log.d(TAG, "event dropped: " + eventName + " " + params);
        return true;
    }
}
