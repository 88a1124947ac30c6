// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.ads.rewardAD;

import com.qq.e.comm.util.AdError;

/** Callbacks of a rewarded video ad. */
public interface TangramRewardADListener {
    void onADLoad();

    void onADPlay(TangramRewardADData data);

    void onADCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);
}
