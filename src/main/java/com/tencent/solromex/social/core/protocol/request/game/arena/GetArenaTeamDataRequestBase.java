/*
 * Builds the socket request that fetches arena team data, under command 2613, and parses its
 * reply. The constructor serializes the route info and client action number once. convert later
 * decodes mData into the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Team;

import java.io.IOException;

public class GetArenaTeamDataRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        private final Team.GetArenaTeamDataReq request;
        public static final int CMD_ID = 2613;

        public RequestInfo(Common.CArenaTeamRouteInfo routeInfo, int clientActionNo) {
            Team.GetArenaTeamDataReq.Builder builder = Team.GetArenaTeamDataReq.newBuilder();
            // A null route info leaves that field unset, while clientActionNo is set whatever its
            // value.
            if (routeInfo != null) {
                builder.setRouteInfo(routeInfo);
            }
            builder.setClientActionNo(clientActionNo);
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

        public Team.GetArenaTeamDataRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Team.GetArenaTeamDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message instead of null,
                // so field reads return protobuf defaults.
                response = Team.GetArenaTeamDataRsp.newBuilder().build();
            }
        }
    }
}
