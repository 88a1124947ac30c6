// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk;

/** Receives Kartin (network diagnosis) results. */
public interface GHObserver {
    void OnQueryKartinNotify(KartinRet ret);
}
