/*
 * Defines command 0x194, which asks for the recent gang-up list, together with a holder for its
 * reply. RequestInfo builds its protobuf message once, in the constructor, and getRequestData
 * serializes that message on every call. ResponseInfo.convert parses the raw reply bytes in mData
 * into response.
 */
package com.tencent.solromex.social.core.protocol.request.recommend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetRecentGangUpRequest {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x194;
        private final Recommend.GetRecentGangUpListReq request;

        public RequestInfo() {
            Recommend.GetRecentGangUpListReq.Builder builder = Recommend.GetRecentGangUpListReq.newBuilder();

            // The builder sets no fields, so every instance sends the same default request.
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
        public Recommend.GetRecentGangUpListRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetRecentGangUpListRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing fails, the stack trace is printed and response stays null, so readers
                // must check it for null.
                e.printStackTrace();
            }
        }
    }
}
