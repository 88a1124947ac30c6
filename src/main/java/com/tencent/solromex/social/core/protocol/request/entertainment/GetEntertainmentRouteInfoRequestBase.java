/*
 * Pairs the request and reply for command 615. RequestInfo sends a GetEntertainmentRouteInfoReq
 * with no fields set, and ResponseInfo decodes reply bytes from mData into a
 * GetEntertainmentRouteInfoRsp. On bad input the decoded reply falls back to an empty default
 * message.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetEntertainmentRouteInfoRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            try {
                response = Chat.GetEntertainmentRouteInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Chat.GetEntertainmentRouteInfoRsp.newBuilder().build();
            }
        }

        public Chat.GetEntertainmentRouteInfoRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo() {
            // No fields are set, so the serialized body carries no data and the command id alone
            // tells the request apart.
            Chat.GetEntertainmentRouteInfoReq.Builder reqBuilder = Chat.GetEntertainmentRouteInfoReq.newBuilder();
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

        private final Chat.GetEntertainmentRouteInfoReq request;
        public static final int CMD_ID = 615;
    }

}
