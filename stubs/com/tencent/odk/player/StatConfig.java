// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player;

import android.content.Context;

/** ODK statistics settings. Accepted and kept nowhere; no device id (mid) is known. */
public class StatConfig {
    public static void setDebugEnable(boolean enable) {
    }

    public static void setInstallChannel(String channel) {
    }

    public static void setMaxStoreEventCount(int count) {
    }

    public static void setMaxSendRetryCount(int count) {
    }

    public static void setMaxBatchReportCount(int count) {
    }

    public static void setCustomUserId(Context context, String userId) {
    }

    public static String getMid(Context context) {
        return "";
    }
}
