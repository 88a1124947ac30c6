/*
 * Packs a query for one user's chat-forbid status in a game (game id plus forbiddenUid) into a
 * protobuf message and unpacks the reply. It shares the GetUserGameChatForbidStatusReq and Rsp
 * messages with GetUserGameChatForbidStatusRequestBase; only the command number returned by
 * getCommand differs.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GMGetUserGameChatForbidStatusRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x09d3;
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
                // On IOException, response is set to an empty message, so it is non-null and its
                // fields hold protobuf defaults.
                response = GameMisc.GetUserGameChatForbidStatusRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetUserGameChatForbidStatusRsp.newBuilder().build();
            }
        }
    }
}
