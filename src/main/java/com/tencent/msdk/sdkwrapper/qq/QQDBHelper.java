/*
 * Reads, writes and clears the stored QQ login record through QQLoginModel. getLoginRecord turns
 * the latest stored row into a LoginRet, or returns an empty LoginRet when none exists.
 * saveLoginRecord fills blank pf fields, then copies the access and pay tokens onto the latest row
 * or a new model before saving it.
 */
package com.tencent.msdk.sdkwrapper.qq;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.db.QQLoginModel;
import com.tencent.msdk.framework.mlog.MLog;

public class QQDBHelper {

    public static LoginRet getLoginRecord() {
        LoginRet localRet = new LoginRet();
        QQLoginModel db = new QQLoginModel();
        QQLoginModel model = db.getLastQQLoginUserinfo();
        if (model != null) {
            localRet = model.convertToLoginRet();
        }
        MLog.i(localRet.toLogStr());
        return localRet;
    }

    public static boolean saveLoginRecord(LoginRet ret) {
        // A null or empty pf or pf_key is replaced with the string "MSDKFakeData", so neither
        // field is ever stored blank; ret itself is changed too.
        if (ret.pf == null || "".equals(ret.pf)) {
            ret.pf = "MSDKFakeData";
        }
        if (ret.pf_key == null || "".equals(ret.pf_key)) {
            ret.pf_key = "MSDKFakeData";
        }

        QQLoginModel model = null;
        QQLoginModel db = new QQLoginModel();
        // The last stored record is reused when present, so its fields are overwritten in place
        // instead of building a separate model.
        model = db.getLastQQLoginUserinfo();

        // 新增
        if (model == null) {
            model = new QQLoginModel();
        }
        model.open_id = ret.open_id;
        // token types: 1 = access token, 2 = pay token
        model.access_token = ret.getTokenByType(1);
        model.access_token_expire = ret.getTokenExpireByType(1);
        model.pay_token = ret.getTokenByType(2);
        model.pay_token_expire = ret.getTokenExpireByType(2);
        model.pf = ret.pf;
        model.pf_key = ret.pf_key;
        MLog.i(ret.toLogStr());
        // The boolean result of save() is passed straight back to the caller.
        return model.save();

    }

    public static void deleteAllLoginRecord() {
        QQLoginModel db = new QQLoginModel();
        db.deleteAll();
    }
}
