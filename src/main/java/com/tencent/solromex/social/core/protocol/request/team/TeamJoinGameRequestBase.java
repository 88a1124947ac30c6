/*
 * Builds the team-join-game request under command 2602 from optional route info plus a game id and
 * mode id, and decodes the TeamJoinGameRsp reply. RequestInfo serializes its prebuilt message on
 * each getRequestData call.
 */
package com.tencent.solromex.social.core.protocol.request.team;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common.CTeamRouteInfo;
import solromex.Team.TeamJoinGameReq;
import solromex.Team.TeamJoinGameRsp;

import java.io.IOException;

public class TeamJoinGameRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public TeamJoinGameRsp response;

        @Override
        public void convert() {
            try {
                response = TeamJoinGameRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse failures are absorbed into an empty TeamJoinGameRsp, so response is
                // non-null after convert.
                response = TeamJoinGameRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2602;
        private final TeamJoinGameReq request;

        
        public RequestInfo(CTeamRouteInfo team_route_info, int game_id, int game_mode_id) {
            TeamJoinGameReq.Builder builder = TeamJoinGameReq.newBuilder();
            // A null route info is left out, since protobuf setters reject null.
            if (team_route_info != null) {
                builder.setTeamRouteInfo(team_route_info);
            }
            // game_id and game_mode_id are always set without validation, filling the GameId and
            // ModeId fields.
            builder.setGameId(game_id);
            builder.setModeId(game_mode_id);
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
