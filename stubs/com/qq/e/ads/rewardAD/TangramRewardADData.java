// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.ads.rewardAD;

/** The ad being shown. */
public class TangramRewardADData {
    private final String adId;

    public TangramRewardADData(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
