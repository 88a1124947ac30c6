// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/** ODK event reporting. Events are accepted and dropped (logged at debug level). */
public class StatService {
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties,
                                          OdkStatReportedInfo info) {
        Log.d("ODK", "event dropped: " + eventId + " " + properties);
    }
}
