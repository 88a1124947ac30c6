/*
 * Defines the wire format for posting a message to a game chat room. RequestInfo builds a protobuf
 * request from the game id, the message type and optional content, and reports a fixed command id.
 * ResponseInfo decodes the reply and falls back to an empty response when the bytes cannot be
 * parsed.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;
import solromex.Message;

import java.io.IOException;

public class SendGameChatMsgRequestBase {
    public static class RequestInfo extends BaseRequestInfo {

        private final GameMisc.SendGameChatMsgReq request;

        public static final int CMD_ID = 0x09C5;

        public RequestInfo(int gameId, int msgType, Message.MsgContent content) {
            GameMisc.SendGameChatMsgReq.Builder builder = GameMisc.SendGameChatMsgReq.newBuilder();
            builder.setGameId(gameId);
            builder.setMsgType(msgType);
            // Protobuf setters reject null, so a null content is skipped and the request goes out
            // with the content field unset.
            if(content != null){
                builder.setContent(content);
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

    public static class ResponseInfo extends BaseResponseInfo {

        public GameMisc.SendGameChatMsgRsp response;

        @Override
        public void convert() {
            try {
                response = GameMisc.SendGameChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.SendGameChatMsgRsp.newBuilder().build();
            }
        }
    }
}
