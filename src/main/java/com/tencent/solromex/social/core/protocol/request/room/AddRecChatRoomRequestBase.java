/*
 * Pairs a request type and a response type for command 622. RequestInfo builds a
 * Chat.AddRecChatRoomReq from a single room id in its constructor and serializes it on demand.
 * ResponseInfo parses the reply bytes in mData into a Chat.AddRecChatRoomRsp. The request message
 * is fixed once built, so each RequestInfo describes exactly one room.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class AddRecChatRoomRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 622;

        private final Chat.AddRecChatRoomReq request;

        public RequestInfo(long roomId) {
            Chat.AddRecChatRoomReq.Builder builder = Chat.AddRecChatRoomReq.newBuilder();
            builder.setRoomId(roomId);
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Chat.AddRecChatRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.AddRecChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed payload yields an empty default response rather than null, so
                // readers of response never need a null check after convert runs.
                response = Chat.AddRecChatRoomRsp.newBuilder().build();
            }
        }
    }
}
