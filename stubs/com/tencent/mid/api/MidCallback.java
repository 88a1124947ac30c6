// Stand-in for MID device-id SDK (not served): only the members this project calls, written from its callers.
package com.tencent.mid.api;

/** Result of a MID request. */
public interface MidCallback {
    void onSuccess(Object mid);

    void onFail(int errCode, String msg);
}
