// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth.network;

/** Result of a real-name config request. */
public interface NetworkLisenter {
    void onSuccess(String response, int code);

    void onFailure(String reason, int code);
}
