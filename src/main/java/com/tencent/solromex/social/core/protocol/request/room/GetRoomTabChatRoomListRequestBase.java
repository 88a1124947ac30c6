/*
 * Builds a chat-room list request from an id, an optional client key, a sort type and two counts,
 * serializes it under command 623, and parses the reply in convert. All ints are copied without
 * checks. A parse failure leaves a default response rather than null.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetRoomTabChatRoomListRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Set once in the constructor; getRequestData re-serializes it on each call.
         */
        private final Chat.GetRoomTabChatRoomListReq request;
        public final static int CMD_ID = 623;

        public RequestInfo(int id, ByteString clientKey, int roomTabSortType, int infoNum, int needGetNum) {
            Chat.GetRoomTabChatRoomListReq.Builder builder = Chat.GetRoomTabChatRoomListReq.newBuilder();
            builder.setId(id);
            // Protobuf setters reject null, so a null key is skipped and the field stays unset
            // while the other fields are still written.
            if (clientKey != null) {
                builder.setClientKey(clientKey);
            }
            builder.setRoomTabSortType(roomTabSortType);
            builder.setInfoNum(infoNum);
            builder.setNeedGetNum(needGetNum);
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.GetRoomTabChatRoomListRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Chat.GetRoomTabChatRoomListRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply becomes an empty default message, so callers see default
                // values and no exception.
                response = Chat.GetRoomTabChatRoomListRsp.newBuilder().build();
            }
        }
    }
}
