/*
 * Packs a chat-forbid-status query for one user in one game into a protobuf message and unpacks
 * the reply. The constructor sets gameId and forbiddenUid on a builder and keeps the built,
 * unchanging message. getRequestData serializes that message and getCommand supplies its command
 * number.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GetUserGameChatForbidStatusRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        /**
         * GMGetUserGameChatForbidStatusRequestBase sends the same message type under a different
         * command number.
         */
        public static final int CMD_ID = 0x09ce;
        private final GameMisc.GetUserGameChatForbidStatusReq request;
        public RequestInfo(int gameId, long forbiddenUid) {
            GameMisc.GetUserGameChatForbidStatusReq.Builder req = GameMisc.GetUserGameChatForbidStatusReq.newBuilder();
            req.setGameId(gameId);
            req.setForbiddenUid(forbiddenUid);
            request = req.build();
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

    public static class ResponseInfo extends BaseResponseInfo {
        public GameMisc.GetUserGameChatForbidStatusRsp response;

        @Override
        public void convert() {
            try {
                // An IOException here leaves response as an empty default message rather than
                // null.
                response = GameMisc.GetUserGameChatForbidStatusRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetUserGameChatForbidStatusRsp.newBuilder().build();
            }
        }
    }
}
