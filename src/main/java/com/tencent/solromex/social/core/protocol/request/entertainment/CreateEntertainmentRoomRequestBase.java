/*
 * Creates an entertainment room under command 603. RequestInfo copies theme, background,
 * introduction, voice switch and privacy flag into a CreateEntertainmentRoomReq. ResponseInfo
 * decodes the reply bytes into a CreateEntertainmentRoomRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class CreateEntertainmentRoomRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 603;
        private final       Chat.CreateEntertainmentRoomReq request;

        public RequestInfo(int theme, int background, String introduce, int voiceSwitch, int isPrivate) {
            Chat.CreateEntertainmentRoomReq.Builder builder = Chat.CreateEntertainmentRoomReq.newBuilder();
            builder.setTheme(theme);
            builder.setBackground(background);
            // introduce is optional: when null the field is skipped and stays the empty string,
            // since the generated setter would throw on null.
            if (introduce != null) {
                builder.setIntroduce(introduce);
            }
            builder.setVoiceSwitch(voiceSwitch);
            builder.setIsPrivate(isPrivate);
            // The message is built once and never changed, so every getRequestData call serialises
            // the same message.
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

        public ResponseInfo() {
        }

        public Chat.CreateEntertainmentRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.CreateEntertainmentRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed reply bytes give the empty default message, not null.
                response = Chat.CreateEntertainmentRoomRsp.newBuilder().build();
            }
        }
    }

}
