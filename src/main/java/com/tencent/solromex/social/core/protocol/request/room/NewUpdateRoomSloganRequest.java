/*
 * Wraps a room slogan update for the socket layer in the same shape as the room-message request.
 * RequestInfo builds a Room.NewUpdateSologanReq from optional route, frame and update parts and
 * reports a fixed command id. ResponseInfo parses mData into a Room.NewUpdateSologanRsp during
 * convert.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class NewUpdateRoomSloganRequest {
    public static class RequestInfo extends BaseRequestInfo
    {
        public final static int CMD_ID = 0x038c;

        private final Room.NewUpdateSologanReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.UpdateSologanReq updateSologanReq) {
            Room.NewUpdateSologanReq.Builder build = Room.NewUpdateSologanReq.newBuilder();
            // Null parts are skipped rather than passed to the builder, whose setters reject null,
            // so that field is absent from the serialized bytes.
            if (routeInfo != null) {
                build.setRouteInfo(routeInfo);
            }
            if (frameNo != null) {
                build.setFrameNo(frameNo);
            }
            if (updateSologanReq != null) {
                build.setUpdateSologanReq(updateSologanReq);
            }

            request = build.build();
            // Only a given route supplies the game server id, and this happens after the message
            // is built.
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

        public Room.NewUpdateSologanRsp response;

        @Override
        public void convert() {
            try {
                response = Room.NewUpdateSologanRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response becomes an empty message instead of staying null.
                response = Room.NewUpdateSologanRsp.newBuilder().build();
            }
        }
    }
}
