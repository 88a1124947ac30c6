/*
 * Pairs a request type and a response type for command 1114. RequestInfo collects Common.RouteInfo
 * values into the smobaRouteInfoList of a RoomProxy.BatchGetSmobaRoomReq at construction, and
 * getRequestData serializes that message. ResponseInfo.convert parses the reply into
 * BatchGetSmobaRoomRsp and replaces an unparseable payload with an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.RoomProxy;

import java.io.IOException;

public class BatchGetSmobaRoomInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1114;

        private final RoomProxy.BatchGetSmobaRoomReq request;

        public RequestInfo(Iterable<? extends Common.RouteInfo> routeInfoList) {
            RoomProxy.BatchGetSmobaRoomReq.Builder builder = RoomProxy.BatchGetSmobaRoomReq.newBuilder();
            // Null input is treated as an empty route list, so the request is still well-formed.
            if (routeInfoList != null) {
                builder.addAllSmobaRouteInfoList(routeInfoList);
            }
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public RoomProxy.BatchGetSmobaRoomRsp response;

        @Override
        public void convert() {
            try {
                response = RoomProxy.BatchGetSmobaRoomRsp.parseFrom(mData);
            } catch (IOException e) {
               // The empty default keeps response non-null after a failed parse, and its repeated
               // fields read as empty.
               response = RoomProxy.BatchGetSmobaRoomRsp.newBuilder().build();
            }
        }
    }
}
