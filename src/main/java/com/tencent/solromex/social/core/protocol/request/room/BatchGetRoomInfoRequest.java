/*
 * Pairs a request type and a response type for command 1101, which sends a list of
 * Common.RouteInfo and receives a ProxyBatchGetRoomInfoRsp. RequestInfo builds its message once in
 * the constructor, and getRequestData serializes that message. ResponseInfo.convert parses mData.
 * Unlike the sibling request classes, it does not substitute a default message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

/**
 * 批量获取房间信息
 */
public class BatchGetRoomInfoRequest {

    // cmd=1101
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1101;

        private final RoomProxy.ProxyBatchGetRoomInfoReq request;

        public RequestInfo(List<Common.RouteInfo> routeInfoList) {
            RoomProxy.ProxyBatchGetRoomInfoReq.Builder builder = RoomProxy.ProxyBatchGetRoomInfoReq
                    .newBuilder();
            // A null routeInfoList yields a request with an empty route list rather than an
            // exception.
            if (routeInfoList != null) {
                builder.addAllRouteInfoList(routeInfoList);
            }

            request = builder.build();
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
        public RoomProxy.ProxyBatchGetRoomInfoRsp response;

        @Override
        public void convert() {
            try {
                response = RoomProxy.ProxyBatchGetRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the stack trace is printed and response keeps its previous
                // value, which is null if convert has not set it before, so readers must check for
                // null.
                e.printStackTrace();
            }
        }
    }
}
