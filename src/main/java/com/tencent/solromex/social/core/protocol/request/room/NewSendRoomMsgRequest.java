/*
 * Wraps a room-message send for the socket layer. RequestInfo assembles a Room.NewSendRoomMsgReq
 * from route, frame and message parts and reports a fixed command id. ResponseInfo parses the
 * reply bytes in mData into a Room.NewSendRoomMsgRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class NewSendRoomMsgRequest {
    public static class RequestInfo extends BaseRequestInfo
    {
        public final static int CMD_ID = 0x038b;

        private final Room.NewSendRoomMsgReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.SendRoomMsgReq sendRoomMsgReq) {
            Room.NewSendRoomMsgReq.Builder build = Room.NewSendRoomMsgReq.newBuilder();
            // Each part may be null, and a null part leaves its field unset, since protobuf
            // builder setters reject null.
            if (routeInfo != null) {
                build.setRouteInfo(routeInfo);
            }
            if (frameNo != null) {
                build.setFrameNo(frameNo);
            }
            if (sendRoomMsgReq != null) {
                build.setSendRoomMsgReq(sendRoomMsgReq);
            }

            request = build.build();

            // Copies the route's server id into the base class only when a route is given.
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

        public Room.NewSendRoomMsgRsp response;

        @Override
        public void convert() {
            try {
                response = Room.NewSendRoomMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                // Bytes that fail to parse yield an empty default message, so response is non-null
                // after convert.
                response = Room.NewSendRoomMsgRsp.newBuilder().build();
            }
        }
    }
}
