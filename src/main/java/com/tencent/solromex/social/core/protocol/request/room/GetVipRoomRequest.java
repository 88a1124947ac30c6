/*
 * Sends an empty ProxyGetVipRoomListReq under command 1105 and decodes the reply as
 * ProxyGetVipRoomListRsp. It matches GetSmobaManitoGangupListRequest in both command and message
 * types.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class GetVipRoomRequest {


    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1105;
        private final RoomProxy.ProxyGetVipRoomListReq request;

        public RequestInfo() {
            // The builder gets no fields, so the serialized request contains only defaults.
            RoomProxy.ProxyGetVipRoomListReq.Builder builder = RoomProxy.ProxyGetVipRoomListReq.newBuilder();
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

        public RoomProxy.ProxyGetVipRoomListRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws, the trace is printed and response is not assigned, so it may
                // remain null.
                response = RoomProxy.ProxyGetVipRoomListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
