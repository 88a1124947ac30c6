// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.db;

import com.tencent.msdk.api.LoginRet;

/** MSDK's stored QQ login. Nothing is stored here: there is never a last login, and save fails. */
public class QQLoginModel {
    public String open_id = "";
    public String access_token = "";
    public long access_token_expire;
    public String pay_token = "";
    public long pay_token_expire;
    public String pf = "";
    public String pf_key = "";

    public QQLoginModel getLastQQLoginUserinfo() {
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
