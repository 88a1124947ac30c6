/*
 * Returns the logged-in user's profile to another process, plus credentials and coin balance on
 * request. onCall fills a GetLoginUserInfoResult from the local user-info record. It adds openId,
 * access token and login platform from ApolloJniUtil according to flags in GetLoginUserInfoParam.
 * When the coin amount is wanted, the reply waits for an assets request and falls back to the
 * local wallet table if that fails; otherwise the reply is sent at once. The result crosses the
 * process boundary as serialized bytes, and the static createParamBundle and
 * parseLoginUserInfoResponse provide the caller-side encode and decode.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.GetLoginUserInfoParam;
import com.tencent.solromex.social.core.web.proto.GetLoginUserInfoResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.thread.ThreadPool;

public class LoginUserInfoHandler extends TNHInterProcessHandler {

    /**
     * Both keys pair this handler with its caller helpers: PARAM_KEY links createParamBundle to
     * onCall, and RESPONSE_BYTES_KEY links toResponseBundle to parseLoginUserInfoResponse.
     * Changing one side alone breaks the exchange.
     */
    public static String PARAM_KEY = "js_param_str";
    public static String RESPONSE_BYTES_KEY = "user_info_response_bytes";

    @Override
    public void onCall(final long requestCode, Bundle bundle, final TNHAidlCallback iCallback) {
        String paramStr = bundle.getString(PARAM_KEY);
        final long selfUid = AccountManager.getInstance().getUserId2();
        final GetLoginUserInfoParam param = WebProtoUtil.getParams(paramStr, GetLoginUserInfoParam.class);
        // With no local record, uid is still set but gender, head URL and nick keep their default
        // values.
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(selfUid);
        final GetLoginUserInfoResult result = new GetLoginUserInfoResult();
        result.uid = String.valueOf(selfUid);
        if (userInfo != null) {
            result.gender = userInfo.sex;
            result.headUrl = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 128);
            result.nick = userInfo.getShowName();
        }
        if (param != null) {
            if (param.needOpenId) {
                result.openId = ApolloJniUtil.getOpenIdWithCache();
            }
            if (param.needAccessToken) {
                result.accessToken = ApolloJniUtil.getToken(1);
            }
            if (param.needLoginPlatform) {
                result.loginPlatform = ApolloJniUtil.getLoginPlatform();
            }
            // result is final and shared with the callbacks below, so the profile and credential
            // fields set above are part of the delayed reply.
            if (param.needCoinAmount) {
                //需要游戏币数量，先从网络查询
                ShopProtocolUtil.getAssetsRequest(false, true, false, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        GetAssetsRequest.ResponseInfo info = (GetAssetsRequest.ResponseInfo) data;
                        handleAssetsResponse(info);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        //失败改数据库查询
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                                result.coinAmount = walletModel != null ? walletModel.gameCoinNum : 0;
                                responseSuccess(requestCode, iCallback, toResponseBundle(result));
                            }
                        });
                    }

                    void handleAssetsResponse(GetAssetsRequest.ResponseInfo responseInfo) {
                        result.coinAmount = responseInfo.response.getGameCoinNum();
                        responseSuccess(requestCode, iCallback, toResponseBundle(result));
                    }
                });

                // Returning here means each call sends exactly one responseSuccess, either from a
                // callback above or from the line below.
                return;
            }
        }

        // Reached when param is null or no coin amount is wanted; a missing param yields only uid
        // and the profile fields.
        responseSuccess(requestCode, iCallback, toResponseBundle(result));
    }

    public static Bundle createParamBundle(String param) {
        Bundle paramBundle = new Bundle();
        paramBundle.putString(PARAM_KEY, param);
        return paramBundle;
    }

    private Bundle toResponseBundle(GetLoginUserInfoResult result) {
        Bundle responseBundle = new Bundle();
        // The whole result object is turned into bytes by SerializableUtil;
        // parseLoginUserInfoResponse reverses this with toObject and a cast.
        byte[] responseBytes = SerializableUtil.toByteArray(result);
        responseBundle.putByteArray(RESPONSE_BYTES_KEY, responseBytes);
        return responseBundle;
    }

    public static GetLoginUserInfoResult parseLoginUserInfoResponse(Bundle responseBundle) {
        byte[] responseBytes = responseBundle.getByteArray(RESPONSE_BYTES_KEY);
        return (GetLoginUserInfoResult) SerializableUtil.toObject(responseBytes);
    }

    @Override
    public String getMethodName() {
        return "getLoginUserInfo";
    }
}
