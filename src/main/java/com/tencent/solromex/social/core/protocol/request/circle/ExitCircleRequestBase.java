/*
 * Pairs an exit-circle request with its reply for the socket layer. RequestInfo encodes a single
 * circle id into a protobuf message, which is serialized under a fixed command number.
 * ResponseInfo decodes the reply bytes in convert.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ExitCircleRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ExitCircleRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws an IOException, the catch stores an empty default response, so
                // a bad payload never leaves response unassigned.
                response = Profile.ExitCircleRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.ExitCircleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        /**
         * Fixed command number that getCommand returns for every instance of this request.
         */
        public static final int CMD_ID = 132;

        private final Profile.ExitCircleReq request;

        public RequestInfo(int circleId){
            Profile.ExitCircleReq.Builder builder = Profile.ExitCircleReq.newBuilder();
            
            builder.setCircleId(circleId);

            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // Each call serializes the same immutable message into a new byte array.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
