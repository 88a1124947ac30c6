/*
 * Pairs the request and reply for command 605. RequestInfo builds a GetEntertainmentRoomListReq
 * holding one theme id when it is constructed and returns it serialized from getRequestData.
 * ResponseInfo decodes the reply bytes in mData into a GetEntertainmentRoomListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetEntertainmentRoomListRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            // If the bytes cannot be parsed, response is set to an empty default message rather
            // than staying null. Readers then see protobuf default values, such as zero or empty,
            // instead of an exception.
            try {
                response = Chat.GetEntertainmentRoomListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Chat.GetEntertainmentRoomListRsp.newBuilder().build();
            }
        }

        public Chat.GetEntertainmentRoomListRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo(int themeId) {
            Chat.GetEntertainmentRoomListReq.Builder reqBuilder = Chat.GetEntertainmentRoomListReq.newBuilder();
            reqBuilder.setThemeId(themeId);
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

        private final Chat.GetEntertainmentRoomListReq request;
        public static final int CMD_ID = 605;
    }

}
