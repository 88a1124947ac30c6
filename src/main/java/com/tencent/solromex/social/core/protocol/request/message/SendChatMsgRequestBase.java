/*
 * Defines the command for sending a message into a chat room, with its reply. RequestInfo builds a
 * SendChatMsgReq from the room id, message type and optional content when it is constructed, and
 * serializes it whenever getRequestData is called. ResponseInfo.convert parses mData into a
 * SendChatMsgRsp. SendChatMsgRequestUtil pairs the two and submits them.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;
import solromex.Message;

import java.io.IOException;

public class SendChatMsgRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 0x25a;
        private final Chat.SendChatMsgReq request;

        public RequestInfo(long roomId, int msgType, Message.MsgContent content) {
            Chat.SendChatMsgReq.Builder builder = Chat.SendChatMsgReq.newBuilder();
            builder.setRoomId(roomId);
            builder.setMsgType(msgType);
            // A null content leaves the field unset instead of throwing, because protobuf builder
            // setters reject null.
            if (content != null) {
                builder.setContent(content);
            }
            this.request = builder.build();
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
        // 需要将二进制pb反序列化成对象
        public Chat.SendChatMsgRsp response;

        @Override
        public void convert() {
            try {
                this.response = Chat.SendChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default reply rather than null, so callers can
                // read its fields without a null check.
                Chat.SendChatMsgRsp.Builder builder = Chat.SendChatMsgRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
