// Stands in for the TVK player SDK's TVKUserInfo (login cookie of the playing user), not served by any
// registry: constructors and getters the callers use.
package com.tencent.qqlive.tvkplayer.api;

public class TVKUserInfo {
    private String uin = "";
    private String loginCookie = "";

    public TVKUserInfo() {
    }

    public TVKUserInfo(String uin, String loginCookie) {
        this.uin = uin;
        this.loginCookie = loginCookie;
    }

    public String getUin() {
        return uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }
}
