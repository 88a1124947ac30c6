/*
 * Wire messages for the TakeNewUserPrize command. RequestInfo serializes an empty
 * Profile.TakeNewUserPrizeReq under command number 152, and ResponseInfo decodes the reply into
 * Profile.TakeNewUserPrizeRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class TakeNewUserPrizeRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.TakeNewUserPrizeRsp response;

        @Override
        public void convert() {
            try {
                // If the bytes cannot be parsed, the catch substitutes the default instance, so
                // fields read as their protobuf defaults and convert does not fail.
                response = Profile.TakeNewUserPrizeRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.TakeNewUserPrizeRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        /**
         * Reported by getCommand alongside the bytes from getRequestData.
         */
        public final static int CMD_ID = 152;

        private final Profile.TakeNewUserPrizeReq request;

        public RequestInfo() {
            Profile.TakeNewUserPrizeReq.Builder builder = Profile.TakeNewUserPrizeReq.newBuilder();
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
