// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * The ad service. No ad server here: every request fails with code 101 (no ad), preloads do
 * nothing.
 */
public class AdService {
    public static final int ERROR_NO_AD = 101;

    private static final AdService INSTANCE = new AdService();

    private AdLoad current;

    public static AdService getInstance() {
        return INSTANCE;
    }

    /** null: the play mode allows an ad request. */
    public ErrorCode checkPlayModeForAd(AdRequest request) {
        return null;
    }

    public ErrorCode preCheckAppConfig() {
        return null;
    }

    public void doRequest(final AdLoad load) {
        current = load;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdRequestListener listener = load.getRequestListener();
                if (listener != null && !load.isCanceled()) {
                    listener.onFailed(new ErrorCode(ERROR_NO_AD, "ad not available"));
                }
            }
        });
    }

    public void cancelRequest() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public void preLoadAd(Context context, AdListener listener, AdRequest request) {
    }
}
