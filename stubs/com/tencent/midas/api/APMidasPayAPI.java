// Stand-in for Midas payment SDK (not served): only the members this project calls, written from its callers.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasGameRequest;

/** Midas payment. No payment service here: every payment answers unpaid (resultCode -1). */
public class APMidasPayAPI {
    public static final int PAY_NOT_AVAILABLE = -1;

    public static void setEnv(String env) {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void init(Activity activity, APMidasGameRequest request) {
    }

    public static void launchPay(Activity activity, APMidasGameRequest request, final IAPMidasPayCallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.MidasPayCallBack(new APMidasResponse(PAY_NOT_AVAILABLE));
            }
        });
    }
}
