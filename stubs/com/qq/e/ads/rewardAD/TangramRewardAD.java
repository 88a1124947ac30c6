// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.ads.rewardAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

/**
 * A rewarded video ad. No ad service here: every load ends in onError (code -1), so no ad is
 * shown and no reward is given.
 */
public class TangramRewardAD {
    public static final int ERROR_NO_AD = -1;

    private final TangramRewardADListener listener;

    public TangramRewardAD(Context context, String appId, String placementId, TangramRewardADListener listener) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(ERROR_NO_AD, "ad not available"));
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAD() {
    }

    public long getExpireTimestamp() {
        return 0L;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }
}
