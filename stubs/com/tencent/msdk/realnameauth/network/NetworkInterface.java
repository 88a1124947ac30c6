// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth.network;

/** A real-name config request. */
public interface NetworkInterface {
    void setUrl(String action, int platform, String openid);

    void setBody(String body);

    void send(NetworkLisenter listener);
}
