/*
 * Builds and decodes a Chat.GMModifyIntroduceReq sent as command 616, carrying a room id and an
 * optional introduce text. ResponseInfo parses the reply into GMModifyIntroduceRsp and falls back
 * to an empty message when parsing fails. GmModifyIntroduceRequestUtil is the code that sends it.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GmModifyIntroduceRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 616;
        private final Chat.GMModifyIntroduceReq request;

        public RequestInfo(long roomId, String introduce) {
            Chat.GMModifyIntroduceReq.Builder builder = Chat.GMModifyIntroduceReq.newBuilder();
            builder.setRoomId(roomId);
            // A null introduce leaves the field unset, because generated protobuf setters reject
            // null strings. The room id is always set, even when it is 0.
            if(introduce != null)
                builder.setIntroduce(introduce);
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

        public Chat.GMModifyIntroduceRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.GMModifyIntroduceRsp.parseFrom(mData);
            } catch (IOException e) {
                // After an IOException, response becomes a default GMModifyIntroduceRsp rather
                // than null, so readers see default field values instead of a missing object.
                response = Chat.GMModifyIntroduceRsp.newBuilder().build();
            }
        }
    }
}
