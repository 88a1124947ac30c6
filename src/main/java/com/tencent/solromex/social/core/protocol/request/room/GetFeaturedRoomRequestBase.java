/*
 * Wraps a room-proxy request whose only input is a sort type, serializes it under command 1116,
 * and turns the reply bytes into a public response field through convert. A parse failure leaves a
 * default response, not null.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class GetFeaturedRoomRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Built once from the sort type and never changed; getRequestData serializes it on each
         * call.
         */
        private final RoomProxy.GetFeaturedRoomReq request;
        public final static int CMD_ID = 1116;

        public RequestInfo(int roomTabSortType) {
            RoomProxy.GetFeaturedRoomReq.Builder builder = RoomProxy.GetFeaturedRoomReq.newBuilder();
            builder.setRoomTabSortType(roomTabSortType);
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public RoomProxy.GetFeaturedRoomRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = RoomProxy.GetFeaturedRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply is replaced by a message with every field at its default, so
                // callers cannot tell it from an empty but valid reply.
                response = RoomProxy.GetFeaturedRoomRsp.newBuilder().build();
            }
        }
    }
}
