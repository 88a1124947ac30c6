/*
 * Pairs a request type and a response type for command 624, which carries a batch of long room ids
 * in a Chat.BatchGetRoomTabChatRoomInfoReq. The constructor builds the message once, and
 * getRequestData serializes it on each call. ResponseInfo.convert parses mData into the matching
 * response and falls back to an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class BatchGetRoomTabChatRoomInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 624;

        private final Chat.BatchGetRoomTabChatRoomInfoReq request;

        public RequestInfo(Iterable<? extends Long> roomIdList) {
            Chat.BatchGetRoomTabChatRoomInfoReq.Builder builder = Chat.BatchGetRoomTabChatRoomInfoReq.newBuilder();
            // A null list sends a request with no room ids. The Iterable<? extends Long> signature
            // accepts any Long collection, for example a List or a Set.
            if(roomIdList != null) {
                builder.addAllRoomIdList(roomIdList);
            }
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
        public Chat.BatchGetRoomTabChatRoomInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.BatchGetRoomTabChatRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // An empty default response is stored so that response is never left null after
                // convert.
                response = Chat.BatchGetRoomTabChatRoomInfoRsp.newBuilder().build();
            }
        }
    }
}
