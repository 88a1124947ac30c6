// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** App-side ads layout settings. */
public class AppConfig {
    public static int getAdLandingPageOffset() {
        return 0;
    }
}
