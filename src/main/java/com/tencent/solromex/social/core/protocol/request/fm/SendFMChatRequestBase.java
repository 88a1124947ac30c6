/*
 * Pairs the request and reply for command 602. RequestInfo builds a Chat.SendChatMsgReq from a
 * room id, a message type and optional content, and fixes it at construction. ResponseInfo decodes
 * the reply bytes in mData into a Chat.SendChatMsgRsp. Despite the FM naming, both messages are
 * the general chat types from Chat.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;
import solromex.Message;

import java.io.IOException;

public class SendFMChatRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            // On a parse failure, response falls back to an empty default message, so it is never
            // null after convert.
            try {
                response = Chat.SendChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Chat.SendChatMsgRsp.newBuilder().build();
            }
        }

        public Chat.SendChatMsgRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo(long roomId, int msgType, Message.MsgContent content) {
            Chat.SendChatMsgReq.Builder reqBuilder = Chat.SendChatMsgReq.newBuilder();
            reqBuilder.setRoomId(roomId);
            reqBuilder.setMsgType(msgType);
            // Protobuf setters reject null, so null content is skipped; the message then goes out
            // with only a room id and type.
            if (content != null)
                reqBuilder.setContent(content);
            request = reqBuilder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }

        private final Chat.SendChatMsgReq request;
        public static final int CMD_ID = 602;
    }

}
