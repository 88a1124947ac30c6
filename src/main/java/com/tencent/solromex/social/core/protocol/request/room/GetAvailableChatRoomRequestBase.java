/*
 * Builds a chat-room lookup from a game id, a mode id, three ladder ids and an optional list of
 * room ids to exclude, serializes it under command 620, and parses the reply. The list goes into a
 * repeated protobuf field. A failed parse is replaced by a default response, so convert never
 * leaves response null.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetAvailableChatRoomRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Fixed after construction; getRequestData serializes it again on every call.
         */
        private final Chat.GetAvailableChatRoomReq request;
        public final static int CMD_ID = 620;

        public RequestInfo(int gameId, int modeId, int beginLadderId, int endLadderId, int subLadderId, Iterable<? extends java.lang.Long> blackRoomList) {
            Chat.GetAvailableChatRoomReq.Builder builder = Chat.GetAvailableChatRoomReq.newBuilder();
            builder.setGameId(gameId);
            builder.setModeId(modeId);
            builder.setBeginLadderId(beginLadderId);
            builder.setEndLadderId(endLadderId);
            builder.setSubLadderId(subLadderId);
            // A null list is skipped, leaving the repeated field empty; an empty iterable has the
            // same effect. The elements are copied into the builder, so later changes to the
            // caller's collection do not reach the message.
            if (blackRoomList != null) {
                builder.addAllBlackRoomList(blackRoomList);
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.GetAvailableChatRoomRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Chat.GetAvailableChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // Any IOException from parsing is swallowed and replaced by an empty default
                // message, so the failure is visible only as default field values.
                response = Chat.GetAvailableChatRoomRsp.newBuilder().build();
            }
        }
    }
}
