// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.communicator;

/** Result of an MSDK HTTP request. */
public interface IHttpRequestListener {
    void onSuccess(String response, int netCode, int bussCode);

    void onFailure(String reason, int netCode, int bussCode);
}
