/*
 * Builds the request for leaving a room from a route and a force flag, serializes it for the
 * socket layer, and parses the matching reply. The constructor also passes the route's server id
 * to the inherited setGameSvrId. ResponseInfo fills its public response field only when convert
 * runs.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class ExitRoomRequest {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Built once in the constructor and never reassigned; each getRequestData call serializes
         * it again.
         */
        private final Room.ExitRoomReq request;
        public final static int CMD_ID = 904;

        public RequestInfo(Common.RouteInfo mRouteInfo, int forceFlag) {
            Room.ExitRoomReq.Builder builder = Room.ExitRoomReq.newBuilder();
            builder.setRouteInfo(mRouteInfo);
            builder.setForceFlag(forceFlag);
            request = builder.build();
            // The server id is read from the same route that goes into the message, so mRouteInfo
            // must not be null.
            setGameSvrId(mRouteInfo.getServerId());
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Room.ExitRoomRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                // A parse failure only prints the stack trace, so response keeps its earlier
                // value, which is null on a fresh instance; readers must check for null.
                response = Room.ExitRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
