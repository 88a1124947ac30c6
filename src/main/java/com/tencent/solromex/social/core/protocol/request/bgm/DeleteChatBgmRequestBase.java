/*
 * Defines the wire pair for command 612. RequestInfo encodes a Chat.DelChatBgmReq carrying a
 * single music id, and ResponseInfo decodes a Chat.DelChatBgmRsp from mData once convert() is
 * called.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

/** 
 * 删除bgm
 */
public class DeleteChatBgmRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 612;

        private final Chat.DelChatBgmReq request;

        public RequestInfo( int musicId) {

            Chat.DelChatBgmReq.Builder builder = Chat.DelChatBgmReq.newBuilder();

            builder.setMusicId(musicId);

            // The message is immutable once built, so getRequestData always encodes the id given
            // to the constructor.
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
         * Remains null until convert() runs.
         */
        public Chat.DelChatBgmRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.DelChatBgmRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure gives an empty DelChatBgmRsp, so readers never see null after
                // convert().
                response = Chat.DelChatBgmRsp.newBuilder().build();
            }
        }
    }
}
