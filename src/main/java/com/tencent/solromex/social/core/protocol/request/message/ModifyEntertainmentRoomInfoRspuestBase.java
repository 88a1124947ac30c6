/*
 * Defines socket command 617, which changes a room's settings. RequestInfo builds a
 * ModifyEntertainmentRoomInfoReq from a room id, theme, background and optional introduce text,
 * and ResponseInfo.convert decodes mData into a ModifyEntertainmentRoomInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class ModifyEntertainmentRoomInfoRspuestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.ModifyEntertainmentRoomInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.ModifyEntertainmentRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // Decode errors produce an empty response message rather than null.
                response = Chat.ModifyEntertainmentRoomInfoRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 617;

        private final Chat.ModifyEntertainmentRoomInfoReq request;

        /**
         * groupId is written into the request's room id field, and theme and background are sent
         * as raw ints without checks.
         */
        public RequestInfo(long groupId, int theme, int background, String introduce) {
            Chat.ModifyEntertainmentRoomInfoReq.Builder builder = Chat.ModifyEntertainmentRoomInfoReq.newBuilder();
            builder.setRoomId(groupId);
            builder.setTheme(theme);
            builder.setBackground(background);
            // A null introduce leaves that field unset instead of reaching the protobuf setter,
            // which rejects null.
            if (introduce != null) {
                builder.setIntroduce(introduce);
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
}
