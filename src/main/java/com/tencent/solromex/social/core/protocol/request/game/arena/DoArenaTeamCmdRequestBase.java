/*
 * Wraps an arena team command in a socket request with command id 2614 and decodes the matching
 * reply. RequestInfo serializes its message once, in the constructor, so getRequestData returns
 * the same bytes on every call. ResponseInfo fills its public response field when convert parses
 * mData.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Team;

import java.io.IOException;

public class DoArenaTeamCmdRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        private final Team.DoArenaTeamCmdReq request;
        public static final int CMD_ID = 2614;

        public RequestInfo(Common.CArenaTeamRouteInfo routeInfo, Team.ArenaTeamCmdReq arenaTeamCmdReq) {
            Team.DoArenaTeamCmdReq.Builder builder = Team.DoArenaTeamCmdReq.newBuilder();
            // A null argument is skipped rather than set, so that field is left unset in the sent
            // message.
            if ( routeInfo != null) {
                builder.setRouteInfo(routeInfo);
            }
            if ( arenaTeamCmdReq != null) {
                builder.setArenaTeamCmdReq(arenaTeamCmdReq);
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

        public Team.DoArenaTeamCmdRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Team.DoArenaTeamCmdRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message rather than null,
                // so later field reads see protobuf default values.
                response = Team.DoArenaTeamCmdRsp.newBuilder().build();
            }
        }
    }
}
