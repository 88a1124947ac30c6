/*
 * Defines the wire pair for command 611. RequestInfo serializes a Chat.AddChatBgmReq holding one
 * music id, and ResponseInfo decodes a Chat.AddChatBgmRsp from the received bytes in mData.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

/** 
 * 上传bgm
 */
public class AddChatBgmRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 611;

        private final Chat.AddChatBgmReq request;

        public RequestInfo( int musicId) {

            Chat.AddChatBgmReq.Builder builder = Chat.AddChatBgmReq.newBuilder();

            builder.setMusicId(musicId);

            // The request is built once here, so every getRequestData call returns the same
            // encoded bytes.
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
        /**
         * Stays null until convert() assigns it.
         */
        public Chat.AddChatBgmRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.AddChatBgmRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes give an empty default response instead of leaving the field
                // null.
                response = Chat.AddChatBgmRsp.newBuilder().build();
            }
        }
    }
}
