// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.utility;

/** Ads SDK settings: logging switch and channel id (0: none). */
public class AdSetting {
    private static volatile boolean sAdLog;

    public static void enableAdLog(boolean enable) {
        sAdLog = enable;
    }

    static boolean isAdLogEnabled() {
        return sAdLog;
    }

    public static int getChid() {
        return 0;
    }
}
