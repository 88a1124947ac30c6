// Stand-in for MTA statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

/** MTA event reporting. Events are accepted and dropped (logged at debug level). */
public class StatService {
    private static final String TAG = "MTA";

    /** The service "starts": events are accepted and dropped. */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        return true;
    }

    public static void trackBeginPage(Context context, String pageName) {
    }

    public static void trackEndPage(Context context, String pageName) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event dropped: " + eventId + " " + Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event dropped: " + eventId + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event dropped: " + eventId + " " + properties);
    }

    public static void reportError(Context context, String error) {
        Log.d(TAG, "error dropped: " + error);
    }
}
