/*
 * Defines socket command 609, which leaves a room. RequestInfo builds a LeaveChatRoomReq from the
 * room id and a force-exit value, and ResponseInfo.convert decodes mData into a LeaveChatRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class LeaveChatRoomRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.LeaveChatRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.LeaveChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unreadable reply yields an empty LeaveChatRoomRsp, so response is not left
                // null.
                response = Chat.LeaveChatRoomRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 609;

        private final Chat.LeaveChatRoomReq request;

        public RequestInfo(long roomId, int type) {
            Chat.LeaveChatRoomReq.Builder builder = Chat.LeaveChatRoomReq.newBuilder();
            builder.setRoomId(roomId);
            // The type argument is stored as the request's force-exit value, with no range check.
            builder.setForceExit(type);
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
