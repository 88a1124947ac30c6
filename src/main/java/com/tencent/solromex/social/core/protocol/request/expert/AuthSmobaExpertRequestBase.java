/*
 * Wraps command 160. RequestInfo builds a Profile.AuthSmobaExpertReq that may carry a GameRoleId
 * and serializes it for sending. ResponseInfo decodes the reply bytes in mData into its public
 * response field. When the bytes cannot be parsed, ResponseInfo uses an empty default message
 * instead of leaving the field null.
 */
package com.tencent.solromex.social.core.protocol.request.expert;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;
import solromex.Profile;

import java.io.IOException;

public class AuthSmobaExpertRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            try {
                response = Profile.AuthSmobaExpertReq.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.AuthSmobaExpertReq.newBuilder().build();
            }
        }

        public Profile.AuthSmobaExpertReq response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId smobaRoleId) {
            Profile.AuthSmobaExpertReq.Builder reqBuilder = Profile.AuthSmobaExpertReq.newBuilder();
            // The guard is needed because protobuf builder setters reject null; with no role id
            // the request is sent with that field unset.
            if (smobaRoleId != null)
                reqBuilder.setSmobaRoleId(smobaRoleId);
            request = reqBuilder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }

        private final Profile.AuthSmobaExpertReq request;
        public static final int CMD_ID = 160;
    }

}
