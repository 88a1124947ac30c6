/*
 * Builds and decodes a Room.JoinRoomReq sent as command 902. The request carries the route, room
 * code, join source, role id, voice switch and an optional inviter uid. The constructor also
 * passes the route's server id to setGameSvrId. ResponseInfo parses the reply into JoinRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import java.io.IOException;

public class JoinRoomRequest {


    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 902;
        private final Room.JoinRoomReq request;

        public RequestInfo(Common.RouteInfo routeInfo, String roomCode, int joinFrom, long fromUid, GameRoleInfoOuterClass.GameRoleId roleId, int voiceSwitch) {
            // Unlike the Gm requests, nothing here checks routeInfo, roomCode or roleId for null.
            // A null value makes the protobuf setter throw, and routeInfo is also dereferenced for
            // getServerId.
            Room.JoinRoomReq.Builder builder = Room.JoinRoomReq.newBuilder();
            builder.setRouteInfo(routeInfo);
            builder.setRoomCode(roomCode);
            builder.setJoinFrom(joinFrom);
            builder.setRoleId(roleId);
            // fromUid is written only when positive. For example, 12345 is sent, while 0 or -1
            // leaves the field at its protobuf default.
            if (fromUid > 0) {
                builder.setFromUid(fromUid);
            }
            builder.setVoiceSwitch(voiceSwitch);
            request = builder.build();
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

        public Room.JoinRoomRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws, the trace is printed and response is left unassigned, so it
                // may be null when read.
                response = Room.JoinRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
