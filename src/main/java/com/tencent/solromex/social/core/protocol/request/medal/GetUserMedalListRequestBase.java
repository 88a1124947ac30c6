/*
 * Sends a GetUserMedalListReq with no fields set as command 1304, so no user id or filter travels
 * in the request. The reply bytes in mData are decoded into a GetUserMedalListRsp when convert
 * runs.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserMedalOuterClass.GetUserMedalListReq;
import solromex.UserMedalOuterClass.GetUserMedalListRsp;

import java.io.IOException;

public class GetUserMedalListRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1304;

        private final GetUserMedalListReq request;

        /**
         * No fields are set, so every instance encodes the same payload.
         */
        public RequestInfo() {
            GetUserMedalListReq.Builder builder = GetUserMedalListReq.newBuilder();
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
        public GetUserMedalListRsp response;

        @Override
        public void convert() {
            try {
                response = GetUserMedalListRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure falls back to an empty default response instead of null. Callers
                // then read default values rather than hitting a null field.
                response = GetUserMedalListRsp.newBuilder().build();
            }
        }
    }
}
