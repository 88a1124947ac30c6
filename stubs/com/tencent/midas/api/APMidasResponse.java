// Stand-in for Midas payment SDK (not served): only the members this project calls, written from its callers.
package com.tencent.midas.api;

/** Result of a Midas payment; resultCode 0 would mean paid. */
public class APMidasResponse {
    public int resultCode;

    public APMidasResponse(int resultCode) {
        this.resultCode = resultCode;
    }
}
