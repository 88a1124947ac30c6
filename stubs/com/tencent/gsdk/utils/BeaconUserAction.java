// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import android.util.Log;

import java.util.Map;

/** GSDK's reporting: events are accepted and dropped (logged at debug level). */
public class BeaconUserAction {
    public static final String START_RESULT_EVENT_NAME = "gsdk_start_result";
    public static final String KARTIN_QUERY_REPORT_EVENT_NAME = "gsdk_kartin_query";
    public static final String SPEED_REPORT_EVENT_NAME = "gsdk_speed_report";

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        Log.d("GSDK", "event dropped: " + eventName);
        return true;
    }
}
