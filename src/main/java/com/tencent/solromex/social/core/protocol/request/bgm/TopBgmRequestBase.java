/*
 * Defines the wire pair for command 614. RequestInfo encodes a Chat.TopBgmReq naming one music id,
 * and ResponseInfo turns the bytes in mData into a Chat.TopBgmRsp when convert() is called.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

/** 
 * 置顶bgm
 */
public class TopBgmRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 614;

        private final Chat.TopBgmReq request;

        public RequestInfo( int musicId) {

            Chat.TopBgmReq.Builder builder = Chat.TopBgmReq.newBuilder();

            builder.setMusicId(musicId);

            // Built once in the constructor and reused for every serialization.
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
         * Null before convert() runs.
         */
        public Chat.TopBgmRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.TopBgmRsp.parseFrom(mData);
            } catch (IOException e) {
                // On malformed data, an empty TopBgmRsp is stored so the field is not left null.
                response = Chat.TopBgmRsp.newBuilder().build();
            }
        }
    }
}
