/*
 * Pairs a request type and a response type for command 1117, which fetches featured-room data for
 * a batch of RoomProxy.FeaturedRoomId values. RequestInfo puts the ids into a
 * BatchGetFeaturedRoomInfoReq once, at construction. getRequestData serializes that message.
 * ResponseInfo.convert parses mData into a BatchGetFeaturedRoomInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class BatchGetFeaturedRoomInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1117;

        private final RoomProxy.BatchGetFeaturedRoomInfoReq request;

        public RequestInfo(Iterable<? extends RoomProxy.FeaturedRoomId> roomIdList) {
            RoomProxy.BatchGetFeaturedRoomInfoReq.Builder builder = RoomProxy.BatchGetFeaturedRoomInfoReq.newBuilder();
            // A null list still produces a valid request with an empty roomIdList instead of
            // throwing, so callers may pass null to mean no ids.
            if(roomIdList != null) {
                builder.addAllRoomIdList(roomIdList);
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
        public RoomProxy.BatchGetFeaturedRoomInfoRsp response;

        @Override
        public void convert() {
            try {
                response = RoomProxy.BatchGetFeaturedRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
               // If parsing fails, an empty default response is stored, so response is non-null
               // after convert and its lists read as empty.
               response = RoomProxy.BatchGetFeaturedRoomInfoRsp.newBuilder().build();
            }
        }
    }
}
