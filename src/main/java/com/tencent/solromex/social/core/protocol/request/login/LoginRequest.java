package com.tencent.solromex.social.core.protocol.request.login;

import android.text.TextUtils;

import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import solromex.Login;

import java.io.IOException;

/**
 * The login over the long connection (cmd 101), sent once the account sign-in has succeeded: the
 * account's open id, access token and platform with the phone info. The answer carries the uid.
 */
public class LoginRequest {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 101;

        private final Login.LoginReq request;

        /**
         * @param isOpenApp true for the first login after the app starts, false for a re-login
         */
        public RequestInfo(boolean isOpenApp) {
            Login.LoginReq.Builder builder = Login.LoginReq.newBuilder();
            Login.PhoneInfo phoneInfo = NetworkModuleDelegate.getPhoneInfo();
            if (phoneInfo != null) {
                builder.setPhoneInfo(phoneInfo);
            }
            String openId = NetworkModuleDelegate.ApolloApi.getOpenIdWithCache();
            if (!TextUtils.isEmpty(openId)) {
                builder.setOpenId(openId);
            }
            String accessToken = ApolloJniUtil.getToken(1);
            if (!TextUtils.isEmpty(accessToken)) {
                builder.setAccessToken(accessToken);
            }
            builder.setLoginPlatform(NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache());
            builder.setIsOpenApp(isOpenApp ? 1 : 0);
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Login.LoginRsp response;

        @Override
        public void convert() {
            try {
                response = Login.LoginRsp.parseFrom(mData);
            } catch (IOException e) {
                // Left null: NetworkLoginUtil then takes uid 0 and no update.
                e.printStackTrace();
            }
        }
    }
}
