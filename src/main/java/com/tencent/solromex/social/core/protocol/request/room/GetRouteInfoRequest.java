/*
 * Serializes a Room.GetRouteInfoReq for the socket layer as command 903, and ResponseInfo turns
 * the reply bytes into a Room.GetRouteInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Room;

import java.io.IOException;

public class GetRouteInfoRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 903;
        private final Room.GetRouteInfoReq request;

        public RequestInfo() {
            // No fields are set, so the built request holds only protobuf defaults and every
            // instance serializes to the same bytes.
            Room.GetRouteInfoReq.Builder builder = Room.GetRouteInfoReq.newBuilder();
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

        public Room.GetRouteInfoRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws, the trace is printed and response is left unassigned, so
                // callers should null-check it.
                response = Room.GetRouteInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
