/*
 * Packs a forbidden-user-list query for one game id into a protobuf message and unpacks the reply.
 * RequestInfo builds the message once in its constructor and serializes it on each getRequestData
 * call. ResponseInfo.convert() parses the received bytes into response.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GetForbiddenUserListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        /**
         * GMGetForbiddenUserListRequestBase sends the same message type under a different command
         * number.
         */
        public static final int CMD_ID = 0x09d0;
        private final GameMisc.GetForbiddenUserListReq request;
        public RequestInfo(int gameId) {
            GameMisc.GetForbiddenUserListReq.Builder req = GameMisc.GetForbiddenUserListReq.newBuilder();
            req.setGameId(gameId);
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
        public GameMisc.GetForbiddenUserListRsp response;

        @Override
        public void convert() {
            try {
                // A parse IOException yields an empty default message instead of null.
                response = GameMisc.GetForbiddenUserListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetForbiddenUserListRsp.newBuilder().build();
            }
        }
    }
}
