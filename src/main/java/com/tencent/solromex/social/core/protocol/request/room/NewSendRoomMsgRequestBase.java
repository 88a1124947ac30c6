/*
 * Packages a room message send, tagged with a FrameNo, as protobuf for the socket layer and
 * decodes the answer. RequestInfo fills a NewSendRoomMsgReq from route info, frame number and the
 * message payload once at construction, and reports command 907. ResponseInfo parses the inherited
 * mData into a NewSendRoomMsgRsp on convert(), with response null before that.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class NewSendRoomMsgRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 907;

        private final Room.NewSendRoomMsgReq request;

        public RequestInfo(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.SendRoomMsgReq sendRoomMsgReq) {
            final Room.NewSendRoomMsgReq.Builder builder = Room.NewSendRoomMsgReq.newBuilder();
            // All three inputs are optional: null ones are skipped because protobuf builders throw
            // on null, so the message is sent without that field.
            if (routeInfo != null) {
                builder.setRouteInfo(routeInfo);
            }
            if (frameNo != null) {
                builder.setFrameNo(frameNo);
            }
            if (sendRoomMsgReq != null) {
                builder.setSendRoomMsgReq(sendRoomMsgReq);
            }
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return NewSendRoomMsgRequestBase.RequestInfo.CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Room.NewSendRoomMsgRsp response;

        @Override
        public void convert() {
            try {
                this.response = Room.NewSendRoomMsgRsp.parseFrom(this.mData);
            } catch (IOException e) {
                // If parsing fails the response becomes an empty default message, never null.
                this.response = Room.NewSendRoomMsgRsp.newBuilder().build();
            }
        }
    }
}
