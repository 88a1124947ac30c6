/*
 * Packs a forbid-chat request (game id, target uid and forbid time) into a protobuf message and
 * unpacks the reply. RequestInfo builds the message once, so every getRequestData call serializes
 * the same unchanging content. ResponseInfo.convert() turns the received bytes into the response
 * field.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GMForbidGameChatRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x09d1;
        private final GameMisc.ForbidGameChatReq request;
        public RequestInfo(int gameId, long forbidUid, int forbidTime) {
            GameMisc.ForbidGameChatReq.Builder req = GameMisc.ForbidGameChatReq.newBuilder();
            req.setGameId(gameId);
            req.setForbidUid(forbidUid);
            // forbidTime is passed through as given; nothing here checks its range, so zero or
            // negative values go out unchanged.
            req.setForbidTime(forbidTime);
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
        public GameMisc.ForbidGameChatRsp response;

        @Override
        public void convert() {
            try {
                response = GameMisc.ForbidGameChatRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.ForbidGameChatRsp.newBuilder().build();
            }
        }
    }
}
