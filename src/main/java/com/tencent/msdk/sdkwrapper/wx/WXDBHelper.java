/*
 * Reads, writes and clears the stored WeChat login record through WxLoginModel. getLoginRecord
 * never returns null; it falls back to an empty LoginRet. saveLoginRecord copies the access and
 * refresh tokens onto the latest row, or onto a new model when none exists, and then saves it.
 */
package com.tencent.msdk.sdkwrapper.wx;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.db.WxLoginModel;

public class WXDBHelper {

    public static LoginRet getLoginRecord() {
        LoginRet ret = null;
        WxLoginModel db = new WxLoginModel();
        WxLoginModel model = db.getLastWxLoginUserinfo();
        if (model != null) {
            ret = model.convertToLoginRet();

        } else {
            ret = new LoginRet();
        }
        return ret;
    }

    /**
     * Unlike the QQ helper, pf and pf_key are copied as given, with no placeholder for blank
     * values.
     */
    public static boolean saveLoginRecord(LoginRet ret) {
        WxLoginModel model = null;
        WxLoginModel db = new WxLoginModel();
        // When a previous record exists it is overwritten field by field; otherwise a new model
        // starts empty.
        model = db.getLastWxLoginUserinfo();

        // 新增
        if (model == null) {
            model = new WxLoginModel();
        }
        model.open_id = ret.open_id;
        // token types: 3 = access token, 5 = refresh token
        model.access_token = ret.getTokenByType(3);
        model.access_token_expire = ret.getTokenExpireByType(3);
        model.refresh_token = ret.getTokenByType(5);
        model.refresh_token_expire = ret.getTokenExpireByType(5);
        model.pf = ret.pf;
        model.pf_key = ret.pf_key;
        return model.save();
    }

    public static void deleteAllLoginRecord() {
        WxLoginModel db = new WxLoginModel();
        db.deleteAll();
    }

}
