/*
 * Builds a room-data request from a route and a frame number, serializes it for the socket layer,
 * and parses the reply. Like the exit request, the constructor passes the route's server id to
 * setGameSvrId. A parse failure is only logged, unlike the chat and proxy requests that substitute
 * a default reply.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class GetRoomDataRequest {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Created once in the constructor; getRequestData serializes it on every call.
         */
        private final Room.GetRoomDataReq request;
        public final static int CMD_ID = 905;

        public RequestInfo(Common.RouteInfo mRouteInfo, Room.FrameNo mFrameNo) {
            Room.GetRoomDataReq.Builder builder = Room.GetRoomDataReq.newBuilder();
            builder.setRouteInfo(mRouteInfo);
            builder.setFrameNo(mFrameNo);
            request = builder.build();
            // Uses the same route object passed to the builder, so mRouteInfo must not be null.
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

        public Room.GetRoomDataRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Room.GetRoomDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // Only the stack trace is printed here, so response stays at its previous value,
                // null for a new instance, and readers must check it.
                e.printStackTrace();
            }
        }
    }
}
