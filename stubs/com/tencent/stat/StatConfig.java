// Stand-in for MTA statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.stat;

import android.content.Context;

/** MTA settings. Accepted and kept nowhere; no online configuration exists (every property is ""). */
public class StatConfig {
    public static void setDebugEnable(boolean enable) {
    }

    public static void setEnableSmartReporting(boolean enable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setInstallChannel(String channel) {
    }

    public static void setCustomUserId(Context context, String userId) {
    }

    public static String getCustomProperty(String key) {
        return "";
    }
}
