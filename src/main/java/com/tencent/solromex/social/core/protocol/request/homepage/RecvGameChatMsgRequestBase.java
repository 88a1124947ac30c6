/*
 * Defines the wire format for fetching game chat messages. RequestInfo serializes a protobuf
 * request carrying the game id and the client's highest known message id under a fixed command id.
 * ResponseInfo parses the returned bytes into a protobuf response.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class RecvGameChatMsgRequestBase {
    public static class RequestInfo extends BaseRequestInfo {

        private final GameMisc.RecvGameChatMsgReq request;

        public static final int CMD_ID = 0x09C6;

        public RequestInfo(int gameId, long msgMaxId) {
            GameMisc.RecvGameChatMsgReq.Builder builder = GameMisc.RecvGameChatMsgReq.newBuilder();
            builder.setGameId(gameId);
            builder.setMsgClientMaxId(msgMaxId);
            // A built protobuf message is immutable, so every getRequestData call serializes the
            // same content.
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

    public static class ResponseInfo extends BaseResponseInfo {

        public GameMisc.RecvGameChatMsgRsp response;

        @Override
        public void convert() {
            try {
                response = GameMisc.RecvGameChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.RecvGameChatMsgRsp.newBuilder().build();
            }
        }
    }
}
