/*
 * Builds and decodes a Room.GMUpdateRoomSologanReq sent as command 909. The request wraps a route
 * and an inner UpdateSologanReq, each optional. Besides the payload, the constructor passes the
 * route's server id to setGameSvrId. ResponseInfo parses the reply and substitutes an empty
 * GMUpdateRoomSologanRsp when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class GmUpdateRoomSologanRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 909;
        private final Room.GMUpdateRoomSologanReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.UpdateSologanReq updateSologanReq) {
            Room.GMUpdateRoomSologanReq.Builder builder = Room.GMUpdateRoomSologanReq.newBuilder();
            // Each part is copied only when non-null, because generated protobuf setters reject
            // null.
            if (routeInfo != null)
                builder.setRouteInfo(routeInfo);
            if (updateSologanReq != null)
                builder.setUpdateSologanReq(updateSologanReq);
            request = builder.build();
            // setGameSvrId runs only when a route was given. With a null routeInfo, getServerId
            // cannot be called, and setGameSvrId is not called at all.
            if (routeInfo != null) {
                setGameSvrId(routeInfo.getServerId());
            }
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

        public Room.GMUpdateRoomSologanRsp response;

        @Override
        public void convert() {
            try {
                response = Room.GMUpdateRoomSologanRsp.parseFrom(mData);
            } catch (IOException e) {
                // After an IOException, response becomes a default GMUpdateRoomSologanRsp instead
                // of staying null.
                response = Room.GMUpdateRoomSologanRsp.newBuilder().build();
            }
        }
    }
}
