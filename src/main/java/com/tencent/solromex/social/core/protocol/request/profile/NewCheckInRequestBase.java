/*
 * Defines the check-in action, command 149, as a request and response pair. The request takes no
 * arguments, so its payload is an empty NewCheckInReq. ResponseInfo parses mData into
 * NewCheckInRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class NewCheckInRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 149;
        private final Profile.NewCheckInReq request;

        public RequestInfo() {
            Profile.NewCheckInReq.Builder builder = Profile.NewCheckInReq.newBuilder();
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

        public Profile.NewCheckInRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.NewCheckInRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves response as an empty default message rather than null, so
                // callers can read it directly.
                response = Profile.NewCheckInRsp.newBuilder().build();
            }
        }
    }

}
