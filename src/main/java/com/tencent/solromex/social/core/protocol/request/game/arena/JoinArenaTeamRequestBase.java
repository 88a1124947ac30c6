/*
 * Builds the join arena team request, under command 2611, from two int values and parses the
 * reply. The constructor serializes the message once, and getRequestData returns those bytes.
 * convert decodes mData into the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Team;

import java.io.IOException;

public class JoinArenaTeamRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        private final Team.JoinArenaTeamReq request;
        public static final int CMD_ID = 2611;

        /**
         * Both ints are copied into the message as given, with no range check here.
         */
        public RequestInfo(int voiceSwitch, int arenaTeamType) {
            Team.JoinArenaTeamReq.Builder builder = Team.JoinArenaTeamReq.newBuilder();
            builder.setVoiceSwitch(voiceSwitch);
            builder.setArenaTeamType(arenaTeamType);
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

        public Team.JoinArenaTeamRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Team.JoinArenaTeamRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message rather than null,
                // so field reads see protobuf defaults.
                response = Team.JoinArenaTeamRsp.newBuilder().build();
            }
        }
    }
}
