/*
 * Packs a delete-chat-message request (game id plus message id) into a protobuf message and
 * unpacks the matching reply. RequestInfo builds the message once in its constructor and
 * serializes it on demand with its fixed command number. ResponseInfo.convert() parses the
 * received bytes into the response field.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GMDelGameChatMsgRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x09d4;
        private final GameMisc.DelGameChatMsgReq request;
        public RequestInfo(int gameId, long messageID) {
            GameMisc.DelGameChatMsgReq.Builder req = GameMisc.DelGameChatMsgReq.newBuilder();
            req.setGameId(gameId);
            req.setMessageId(messageID);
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
        public GameMisc.DelGameChatMsgRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws IOException, response becomes an empty message whose fields
                // read as protobuf defaults, so it is non-null after that failure.
                response = GameMisc.DelGameChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.DelGameChatMsgRsp.newBuilder().build();
            }
        }
    }
}
