/*
 * Pairs a request type and a response type for an in-room command. RequestInfo wraps the route,
 * frame number, command type and an optional command body in a Room.DoRoomCmdReq, and it records
 * the route's server id on the request. getRequestData serializes the message, and
 * ResponseInfo.convert parses the reply into Room.DoRoomCmdRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

/**
 * 房间命令请求
 *
 */
public class DoRoomCmdRequest {
    // 游戏房间命令 cmd=906
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 906;

        private final Room.DoRoomCmdReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.FrameNo frameNo, int cmdType, Room.RoomCmdReq roomCmdReq) {
            Room.DoRoomCmdReq.Builder builder = Room.DoRoomCmdReq.newBuilder();
            // routeInfo and frameNo must be non-null, since generated protobuf message setters
            // reject null. routeInfo is also read again below for the server id.
            builder.setRouteInfo(routeInfo);
            builder.setFrameNo(frameNo);
            builder.setCmdType(cmdType);
            // The command body is optional; null leaves the roomCmdReq field unset.
            if (roomCmdReq != null) {
                builder.setRoomCmdReq(roomCmdReq);
            }
            request = builder.build();
            // The server id from the same routeInfo is passed to setGameSvrId, so the route in the
            // message and the id given to setGameSvrId come from one object.
            setGameSvrId(routeInfo.getServerId());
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
        public Room.DoRoomCmdRsp response;

        @Override
        public void convert() {
            try {
                response = Room.DoRoomCmdRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure only prints the stack trace and leaves response at its previous
                // value, which is null on a first call.
                e.printStackTrace();
            }
        }
    }
}
