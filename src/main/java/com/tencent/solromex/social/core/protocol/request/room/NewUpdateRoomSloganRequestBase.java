/*
 * Wraps a room slogan update, tagged with a FrameNo, as a protobuf request and decodes the reply.
 * RequestInfo builds a NewUpdateSologanReq from route info, frame number and update payload at
 * construction, and reports command 908. ResponseInfo parses the inherited mData into a
 * NewUpdateSologanRsp when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class NewUpdateRoomSloganRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 908;

        private final Room.NewUpdateSologanReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.UpdateSologanReq updateSologanReq) {
            final Room.NewUpdateSologanReq.Builder builder = Room.NewUpdateSologanReq.newBuilder();
            // Null inputs are left out of the message because protobuf builders reject null; the
            // other fields are still set.
            if (routeInfo != null) {
                builder.setRouteInfo(routeInfo);
            }
            if (frameNo != null) {
                builder.setFrameNo(frameNo);
            }
            if (updateSologanReq != null) {
                builder.setUpdateSologanReq(updateSologanReq);
            }
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // Serializes the message fixed at construction, so every call yields the same bytes.
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return NewUpdateRoomSloganRequestBase.RequestInfo.CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Room.NewUpdateSologanRsp response;

        @Override
        public void convert() {
            try {
                this.response = Room.NewUpdateSologanRsp.parseFrom(this.mData);
            } catch (IOException e) {
                // Undecodable data yields an empty default response instead of an exception.
                this.response = Room.NewUpdateSologanRsp.newBuilder().build();
            }
        }
    }
}
