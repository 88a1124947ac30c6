/*
 * Creates a chat game room under command 618. RequestInfo copies room settings (theme, background,
 * introduction, voice switch, privacy) and game details (id, version, launch source, parameters)
 * into a CreateChatGameRoomReq. ResponseInfo decodes the reply into a CreateChatGameRoomRsp when
 * convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;
import solromex.Common;

import java.io.IOException;

public class CreateChatGameRoomRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 618;
        private final       Chat.CreateChatGameRoomReq request;

        /**
         * The int arguments are copied as given, with no range checks here.
         */
        public RequestInfo(int theme, int background, String introduce, int voiceSwitch, int gameID, String gameVersion, int launchSource, int isPrivate, Common.GamePara gamePara) {
            Chat.CreateChatGameRoomReq.Builder builder = Chat.CreateChatGameRoomReq.newBuilder();
            builder.setTheme(theme);
            builder.setBackground(background);
            // Each reference argument (introduce, gameVersion, gamePara) is set only when
            // non-null, because generated protobuf setters throw on null. Skipped strings stay
            // empty and gamePara stays unset.
            if (introduce != null) {
                builder.setIntroduce(introduce);
            }
            builder.setVoiceSwitch(voiceSwitch);
            builder.setGameId(gameID);
            if (gameVersion != null) {
                builder.setGameVersion(gameVersion);
            }
            builder.setLaunchSource(launchSource);
            builder.setIsPrivate(isPrivate);
            if (gamePara != null) {
                builder.setGamePara(gamePara);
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

    public static class ResponseInfo extends BaseResponseInfo {

        public ResponseInfo() {
        }

        public Chat.CreateChatGameRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.CreateChatGameRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // Invalid reply bytes leave response as the empty default message instead of null.
                response = Chat.CreateChatGameRoomRsp.newBuilder().build();
            }
        }
    }

}
