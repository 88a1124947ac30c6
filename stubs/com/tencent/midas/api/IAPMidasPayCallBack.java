// Stand-in for Midas payment SDK (not served): only the members this project calls, written from its callers.
package com.tencent.midas.api;

/** Callbacks of a Midas payment. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
