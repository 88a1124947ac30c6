/*
 * Defines socket command 601, which fetches a room's data. RequestInfo fills a GetChatRoomDataReq
 * with the room id, two client-side max ids, a reconnect flag, and an action filter type with its
 * own max id. ResponseInfo.convert decodes mData into a GetChatRoomDataRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetChatRoomDataRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.GetChatRoomDataRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.GetChatRoomDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // A reply that fails to parse becomes an empty GetChatRoomDataRsp, so response is
                // not null after this branch.
                response = Chat.GetChatRoomDataRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 601;

        private final Chat.GetChatRoomDataReq request;

        /**
         * Every argument is set without checks or defaults; the built message is immutable and is
         * serialized again on each getRequestData call.
         */
        public RequestInfo(long roomId, long msgClientMaxId, long actionClientMaxId,
                           int isReconnect, int actionFilterType, long actionFilterMaxId) {
            Chat.GetChatRoomDataReq.Builder builder = Chat.GetChatRoomDataReq.newBuilder();
            builder.setRoomId(roomId);
            builder.setMsgClientMaxId(msgClientMaxId);
            builder.setActionClientMaxId(actionClientMaxId);
            builder.setIsReconnect(isReconnect);
            builder.setActionFilterType(actionFilterType);
            builder.setActionFilterMaxId(actionFilterMaxId);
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
