/*
 * Packs a join-chat-room request for one game id into a protobuf message and unpacks the reply.
 * Unlike the other requests here, which build on GameMisc, it uses the Profile definitions.
 * RequestInfo builds the message once and serializes it on demand; ResponseInfo.convert() parses
 * the received bytes into response.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class JoinGameChatRoomRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x9a;
        private final Profile.JoinGameChatRoomReq request;
        public RequestInfo(int gameID) {
            Profile.JoinGameChatRoomReq.Builder req = Profile.JoinGameChatRoomReq.newBuilder();
            req.setGameId(gameID);
            request = req.build();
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
        public Profile.JoinGameChatRoomRsp response;

        @Override
        public void convert() {
            try {
                // A parse IOException leaves response as an empty default message, not null.
                response = Profile.JoinGameChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.JoinGameChatRoomRsp.newBuilder().build();
            }
        }
    }
}
