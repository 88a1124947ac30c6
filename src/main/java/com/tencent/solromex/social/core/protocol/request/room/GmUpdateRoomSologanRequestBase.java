/*
 * Builds the GM room slogan update request and decodes its reply for the socket layer. RequestInfo
 * assembles a GMUpdateRoomSologanReq from route info and an update payload at construction,
 * serializes it on demand and reports command 909. ResponseInfo parses the inherited mData into a
 * GMUpdateRoomSologanRsp when convert() is invoked.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class GmUpdateRoomSologanRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 909;

        private final Room.GMUpdateRoomSologanReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.UpdateSologanReq updateSologanReq) {
            final Room.GMUpdateRoomSologanReq.Builder builder = Room.GMUpdateRoomSologanReq.newBuilder();
            // Each optional part is set only when non-null, since protobuf builders throw on null;
            // a missing part simply stays unset in the built message.
            if (routeInfo != null) {
                builder.setRouteInfo(routeInfo);
            }
            if (updateSologanReq != null) {
                builder.setUpdateSologanReq(updateSologanReq);
            }
            this.request = builder.build();
        }

         @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return GmUpdateRoomSologanRequestBase.RequestInfo.CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Room.GMUpdateRoomSologanRsp response;

        @Override
        public void convert() {
            try {
                this.response = Room.GMUpdateRoomSologanRsp.parseFrom(this.mData);
            } catch (IOException e) {
                // Bad bytes produce an empty default response rather than propagating the
                // exception.
                this.response = Room.GMUpdateRoomSologanRsp.newBuilder().build();
            }
        }
    }
}
