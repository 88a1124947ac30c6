/*
 * Request and response models for the Smoba game online socket call. RequestInfo serializes an
 * empty protobuf request under command 0xA5. ResponseInfo parses the raw reply bytes into the
 * protobuf response when convert is called.
 */
package com.tencent.room.network;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetSmobaGameOnlineRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0xA5;
        private final Profile.GetSmobaGameOnlineReq request;

        public RequestInfo() {
            // No fields are set, so the request carries no parameters.
            Profile.GetSmobaGameOnlineReq.Builder builder = Profile.GetSmobaGameOnlineReq.newBuilder();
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
        public Profile.GetSmobaGameOnlineRsp response;


        @Override
        public void convert() {
            try {
                // mData holds the raw reply bytes kept by the base response class.
                response = Profile.GetSmobaGameOnlineRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields a default, empty response, so response is not null after
                // convert returns.
                response = Profile.GetSmobaGameOnlineRsp.newBuilder().build();
            }
        }
    }
}
