/*
 * Defines the payload and reply for socket command 608. RequestInfo builds an EnterChatRoomReq
 * carrying a room id, an entry path, a reconnect flag and an optional tag name, and serializes it
 * on every getRequestData call. ResponseInfo.convert decodes mData into an EnterChatRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class EnterChatRoomRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.EnterChatRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.EnterChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse errors produce an empty EnterChatRoomRsp rather than null, so field reads
                // on response do not throw.
                response = Chat.EnterChatRoomRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 608;

        private final Chat.EnterChatRoomReq request;

        public RequestInfo(long retId, int enterRoomPath, int isReconnect, String tagName) {
            Chat.EnterChatRoomReq.Builder builder = Chat.EnterChatRoomReq.newBuilder();
            builder.setRoomId(retId);
            builder.setEnterRoomPath(enterRoomPath);
            builder.setIsReconnect(isReconnect);
            // tagName is optional; a null value leaves the field unset because protobuf string
            // setters reject null.
            if (tagName != null) {
                builder.setTagName(tagName);
            }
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
}
