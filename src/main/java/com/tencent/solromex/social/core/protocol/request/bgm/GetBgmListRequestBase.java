/*
 * Defines the wire pair for command 613. RequestInfo carries a Chat.GetBgmListReq with no fields
 * set, and ResponseInfo decodes the Chat.GetBgmListRsp list reply from mData.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

/** 
 * 拉取bgm列表
 */
public class GetBgmListRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 613;

        private final Chat.GetBgmListReq request;

        public RequestInfo( ) {

            Chat.GetBgmListReq.Builder builder = Chat.GetBgmListReq.newBuilder();

            // Nothing is set on the builder, so the request is identified by its command alone,
            // and an empty protobuf message encodes to zero bytes.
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
         * Null until convert() assigns it.
         */
        public Chat.GetBgmListRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.GetBgmListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable data falls back to an empty list response instead of null.
                response = Chat.GetBgmListRsp.newBuilder().build();
            }
        }
    }
}
