/*
 * Builds the leave arena team request, under command 2612, from optional route info and parses the
 * reply. The constructor serializes the message once, and getRequestData returns those bytes.
 * convert decodes mData into the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Team;

import java.io.IOException;

public class LeaveArenaTeamRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        private final Team.LeaveArenaTeamReq request;
        public static final int CMD_ID = 2612;

        public RequestInfo(Common.CArenaTeamRouteInfo routeInfo) {
            Team.LeaveArenaTeamReq.Builder builder = Team.LeaveArenaTeamReq.newBuilder();
            // With a null route info the field stays unset, and the request is still built and
            // sent.
            if (routeInfo != null) {
                builder.setRouteInfo(routeInfo);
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

        public Team.LeaveArenaTeamRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Team.LeaveArenaTeamRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message instead of null,
                // so callers see protobuf default values.
                response = Team.LeaveArenaTeamRsp.newBuilder().build();
            }
        }
    }
}
