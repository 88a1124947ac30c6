/*
 * Pairs the request and reply for command 610. RequestInfo builds a GetEntertainmentRoomInfoReq
 * for one uid when it is constructed and gives its serialized bytes to the socket layer.
 * ResponseInfo decodes the reply bytes held in mData into a GetEntertainmentRoomInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetEntertainmentRoomInfoRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            // A parse failure is swallowed: unreadable bytes become an empty default message
            // rather than null. Callers therefore always get an object, but zero or empty fields
            // may mean the payload was bad.
            try {
                response = Chat.GetEntertainmentRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Chat.GetEntertainmentRoomInfoRsp.newBuilder().build();
            }
        }

        public Chat.GetEntertainmentRoomInfoRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo(long uid) {
            Chat.GetEntertainmentRoomInfoReq.Builder reqBuilder = Chat.GetEntertainmentRoomInfoReq.newBuilder();
            reqBuilder.setUid(uid);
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

        private final Chat.GetEntertainmentRoomInfoReq request;
        public static final int CMD_ID = 610;
    }

}
