/*
 * Pairs command 130 with the check-in-info messages: RequestInfo sends an empty GetCheckInInfoReq,
 * and ResponseInfo parses the reply into a GetCheckInInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetCheckInInfoRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GetCheckInInfoRsp response;

        @Override
        public void convert() {

            try {
                this.response = Profile.GetCheckInInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse stores the empty default message, so response is non-null
                // afterwards.
                this.response = Profile.GetCheckInInfoRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 130;
        /**
         * The request has no fields to set, so each instance holds an empty message and its bytes
         * are the same on every call.
         */
        private final Profile.GetCheckInInfoReq request = Profile.GetCheckInInfoReq.newBuilder().build();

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
