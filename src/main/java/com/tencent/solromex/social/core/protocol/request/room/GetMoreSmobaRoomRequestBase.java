/*
 * Builds a follow-up room-proxy query from a mode type, a room type and an optional client key,
 * serializes it under command 1113, and parses the reply into a public field. The key is a
 * protobuf ByteString handed in by the caller. convert never leaves response null: a parse error
 * produces a default message.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class GetMoreSmobaRoomRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Immutable after the constructor; every getRequestData call serializes it again.
         */
        private final RoomProxy.GetMoreSmobaRoomReq request;
        public final static int CMD_ID = 1113;

        public RequestInfo(int modeType, int smobaRoomType, ByteString clientKey) {
            RoomProxy.GetMoreSmobaRoomReq.Builder builder = RoomProxy.GetMoreSmobaRoomReq.newBuilder();
            builder.setModeType(modeType);
            builder.setSmobaRoomType(smobaRoomType);
            // The null check is needed because a generated protobuf setter rejects null; with a
            // null key the field simply stays unset.
            if (clientKey != null) {
                builder.setClientKey(clientKey);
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public RoomProxy.GetMoreSmobaRoomRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = RoomProxy.GetMoreSmobaRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse errors are swallowed and replaced by an empty default response, so failure
                // shows only as default field values.
                response = RoomProxy.GetMoreSmobaRoomRsp.newBuilder().build();
            }
        }
    }
}
