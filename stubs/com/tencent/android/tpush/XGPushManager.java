// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

import android.content.Context;

/** XG push manager. No local notifications are ever scheduled here, so there is nothing to clear. */
public class XGPushManager {
    public static void clearLocalNotifications(Context context) {
    }
}
