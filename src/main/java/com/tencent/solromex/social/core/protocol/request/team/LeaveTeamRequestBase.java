/*
 * Builds the leave-team request under command 2603 and decodes the LeaveTeamRsp reply. The route
 * info is copied into the request at construction, and convert parses mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.team;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common.CTeamRouteInfo;
import solromex.Team.LeaveTeamReq;
import solromex.Team.LeaveTeamRsp;

import java.io.IOException;

public class LeaveTeamRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public LeaveTeamRsp response;

        @Override
        public void convert() {
            try {
                response = LeaveTeamRsp.parseFrom(mData);
            } catch (IOException e) {
                // A reply body that fails to parse gives an empty LeaveTeamRsp, so response is
                // never left null by convert.
                response = LeaveTeamRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2603;
        private final LeaveTeamReq request;

        
        public RequestInfo(CTeamRouteInfo team_route_info) {
            LeaveTeamReq.Builder builder = LeaveTeamReq.newBuilder();
            // A null route info is skipped because protobuf setters reject null, and the request
            // is then built without a route.
            if (team_route_info != null) {
                builder.setTeamRouteInfo(team_route_info);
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
