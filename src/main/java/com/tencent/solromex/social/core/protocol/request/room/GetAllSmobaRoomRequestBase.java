/*
 * Builds a room-proxy query from a mode type, a room type and a requested total count, serializes
 * it under command 1112, and parses the reply into a public field. The request is fixed at
 * construction. convert must run before response is read, because it is the only place that field
 * is assigned.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class GetAllSmobaRoomRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Immutable after the constructor; getRequestData serializes it afresh on each call.
         */
        private final RoomProxy.GetAllSmobaRoomReq request;
        public final static int CMD_ID = 1112;

        public RequestInfo(int modeType, int smobaRoomType, int needTotalNum) {
            RoomProxy.GetAllSmobaRoomReq.Builder builder = RoomProxy.GetAllSmobaRoomReq.newBuilder();
            builder.setModeType(modeType);
            builder.setSmobaRoomType(smobaRoomType);
            // All three ints are copied as given, with no range check.
            builder.setNeedTotalNum(needTotalNum);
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

        public RoomProxy.GetAllSmobaRoomRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = RoomProxy.GetAllSmobaRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply yields an empty default response rather than null, so the
                // caller sees default field values.
                response = RoomProxy.GetAllSmobaRoomRsp.newBuilder().build();
            }
        }
    }
}
