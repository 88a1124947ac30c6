/*
 * Sends an empty ProxyGetVipRoomListReq as command 1105 and parses the reply into
 * ProxyGetVipRoomListRsp. It uses the same command and message types as GetVipRoomRequest, so both
 * produce identical request bytes.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class GetSmobaManitoGangupListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1105;
        private final RoomProxy.ProxyGetVipRoomListReq request;

        public RequestInfo() {
            // Nothing is set on the builder, so the request carries only protobuf defaults.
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
                // A parse failure prints the trace and leaves response unassigned, so it can be
                // null when read.
                response = RoomProxy.ProxyGetVipRoomListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
