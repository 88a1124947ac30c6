/*
 * Wraps the Beacon UserAction client: init sets up the client with the application context, debug
 * logging and an app key, and trackCustomKVEvent converts Properties to a string map before
 * sending an event.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.options;

import android.content.Context;

import com.tencent.tvkbeacon.event.UserAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TVKBeaconReportOptions {

    private static final String TAG = "TVKPlayer[BeaconReportOptions.java]";

    public static void init(Context context, boolean isDebug) {
        final String BEACON_REPORT_APPKEY = "YOUR_BEACON_APPKEY";
        // The application context is used so the client does not hold on to a short-lived context
        // such as an Activity.
        UserAction.initUserAction(context.getApplicationContext());
        UserAction.setLogAble(isDebug, false);
        UserAction.setAppKey(BEACON_REPORT_APPKEY);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties props) {
        UserAction.onUserAction(eventId, true, -1, -1, propertyToMap(props), true, false);
    }

    /**
     * Keys and values are turned into strings with toString, and a null value becomes an empty
     * string. Only the object's own entries are copied, since entrySet leaves out any Properties
     * defaults.
     */
    private static Map<String, String> propertyToMap(Properties properties) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                map.put(key.toString(), "");
                continue;
            }
            map.put(key.toString(), value.toString());
        }
        return map;
    }
}
