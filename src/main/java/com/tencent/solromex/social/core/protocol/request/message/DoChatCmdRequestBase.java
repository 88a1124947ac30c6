/*
 * Holds the payload and reply types for socket command 607. RequestInfo assembles an immutable
 * DoChatCmdReq from a room id, command type, optional ChatCmdReq, source type and client sequence
 * id. ResponseInfo.convert decodes mData into a DoChatCmdRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class DoChatCmdRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.DoChatCmdRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.DoChatCmdRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply falls back to an empty default DoChatCmdRsp, so readers see
                // default or empty fields rather than a null response.
                response = Chat.DoChatCmdRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 607;

        private final Chat.DoChatCmdReq request;

        public RequestInfo(long groupId, int eventType, Chat.ChatCmdReq msg, int sourceType, long clientSeqId) {
            Chat.DoChatCmdReq.Builder builder = Chat.DoChatCmdReq.newBuilder();
            builder.setRoomId(groupId);
            builder.setCmdType(eventType);
            // The nested command is optional; skipping the setter for null avoids the
            // NullPointerException that protobuf setters throw.
            if (msg != null) {
                builder.setChatCmdReq(msg);
            }
            builder.setSourceType(sourceType);
            builder.setClientSeqId(clientSeqId);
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
}
