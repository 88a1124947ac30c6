// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/**
 * A login record. The stand-in never fills one from a real account: no platform is signed in
 * (platform 0, no tokens).
 */
public class LoginRet {
    public int flag = -1;
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String desc = "";

    public String getTokenByType(int type) {
        return "";
    }

    public long getTokenExpireByType(int type) {
        return 0L;
    }

    public String toLogStr() {
        return "LoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
