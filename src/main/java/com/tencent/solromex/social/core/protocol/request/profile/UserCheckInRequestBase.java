/*
 * Wire messages for the UserCheckIn command. RequestInfo serializes an empty
 * Profile.UserCheckInReq with command number 129, and ResponseInfo decodes the reply into
 * Profile.UserCheckInRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class UserCheckInRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.UserCheckInRsp response;

        @Override
        public void convert() {
            try {
                // A decode failure falls back to the default instance, so response is non-null
                // after convert, and a broken reply looks like one with every field unset.
                response = Profile.UserCheckInRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.UserCheckInRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 129;

        private final Profile.UserCheckInReq request;

        public RequestInfo() {
            // The request has no fields, so every call sends the same empty payload.
            Profile.UserCheckInReq.Builder builder = Profile.UserCheckInReq.newBuilder();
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
}
