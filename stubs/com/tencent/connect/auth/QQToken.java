// Stand-in for QQ Connect login/share SDK (not served): only the members this project calls, written from its callers.
package com.tencent.connect.auth;

/** A QQ app id with an openid and access token. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
