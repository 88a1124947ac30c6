// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** Last played video bookkeeping. */
public class AdPlayController {
    private static final AdPlayController INSTANCE = new AdPlayController();

    public static AdPlayController getInstance() {
        return INSTANCE;
    }

    public void updateLastPlayedInfo(String vid, String extra) {
    }
}
