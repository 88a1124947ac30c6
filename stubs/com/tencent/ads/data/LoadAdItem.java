// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.data;

import com.tencent.ads.view.AdRequest;

/** A preloaded ad. */
public class LoadAdItem {
    private final AdRequest adRequest;

    public LoadAdItem(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }
}
