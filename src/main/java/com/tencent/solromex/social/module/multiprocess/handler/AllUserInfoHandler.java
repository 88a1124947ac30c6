/*
 * Serves cross-process requests for one user's full info. onCall reads a uid and a request reason
 * from the incoming Bundle, asks UserInfoManager.fetchUserInfo for the model and answers through
 * the inherited responseSuccess or responseError, packing the model with createResponseBundle; a
 * failed fetch is answered from local storage when a copy exists. createUidBundle builds the
 * Bundle a caller sends, and getMethodName gives the name requests are routed by.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

public class AllUserInfoHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(long callback, Bundle data, TNHAidlCallback callBack) {
        // Bundle.getLong yields 0 when "uid" is absent, so such a request asks for uid 0.
        long uid = data.getLong("uid");
        String fromPage = data.getString("request_reason");
        // page stays null unless request_reason exactly names a FromPage constant: valueOf throws
        // for null or unknown names, the exception is only printed, and the fetch still runs with
        // a null page. createUidBundle sets no request_reason, so its requests always take this
        // path.
        UserInfoManager.FromPage page = null;
        try {
            page = UserInfoManager.FromPage.valueOf(fromPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserInfoManager.fetchUserInfo(uid, page, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel response) {
                handleSuccess(response);
            }

            public void handleSuccess(AllUserInfoModel response) {
                responseSuccess(callback, callBack, createResponseBundle(response));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On fetch failure it falls back to the locally stored info of the requested uid,
                // and reports that as success.
                final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
                if (userInfo != null) {
                    responseSuccess(callback, callBack, createResponseBundle(userInfo));
                } else {
                    // Without a local copy the caller gets the fetch's own error code and message
                    // and no result Bundle.
                    responseError(callback, errCode, errMsg, callBack, null);
                }
            }
        });
    }


    public static Bundle createUidBundle(long uid){
        Bundle bundle=new Bundle();
        bundle.putLong("uid",uid);
        return  bundle;
    }

    @Override
    public String getMethodName() {
        return "getAllUserInfoModel";
    }
}
