// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.db;

import com.tencent.msdk.api.LoginRet;

/** MSDK's stored WeChat login. Nothing is stored here: there is never a last login, and save fails. */
public class WxLoginModel {
    public String open_id = "";
    public String access_token = "";
    public long access_token_expire;
    public String refresh_token = "";
    public long refresh_token_expire;
    public String pf = "";
    public String pf_key = "";

    public WxLoginModel getLastWxLoginUserinfo() {
        return null;
    }

    public LoginRet convertToLoginRet() {
        return new LoginRet();
    }

    public boolean save() {
        return false;
    }

    public void deleteAll() {
    }
}
