/*
 * Builds the get-team-data request under command 2601 and decodes its GetTeamDataRsp reply.
 * RequestInfo optionally embeds the team route info, and ResponseInfo.convert parses the bytes in
 * mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.team;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common.CTeamRouteInfo;
import solromex.Team.GetTeamDataReq;
import solromex.Team.GetTeamDataRsp;

import java.io.IOException;

public class GetTeamDataRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public GetTeamDataRsp response;

        @Override
        public void convert() {
            try {
                response = GetTeamDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response becomes an empty default message rather than null.
                response = GetTeamDataRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2601;
        private final GetTeamDataReq request;

        
        public RequestInfo(CTeamRouteInfo team_route_info) {
            GetTeamDataReq.Builder builder = GetTeamDataReq.newBuilder();
            // Generated protobuf setters reject null, so a null route info is skipped and the
            // request is built without that field.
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
