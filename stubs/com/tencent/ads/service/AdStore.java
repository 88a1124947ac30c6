// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.view.AdRequest;

/** Preloaded ads. None are ever preloaded here. */
public class AdStore {
    private static final AdStore INSTANCE = new AdStore();

    public static AdStore getInstance() {
        return INSTANCE;
    }

    public void setDevice(Object device) {
    }

    public boolean hasPreLoadAd(AdRequest request) {
        return false;
    }

    public LoadAdItem getPreLoadAd(AdRequest request) {
        return null;
    }
}
