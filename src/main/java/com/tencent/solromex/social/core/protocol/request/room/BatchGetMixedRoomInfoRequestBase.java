/*
 * Pairs a request type and a response type for command 1119. Although the class is named for batch
 * room info, the messages it carries are RoomProxy.GetMixedRoomTabReq and GetMixedRoomTabRsp.
 * RequestInfo always sets id and roomTabSortType, and it sets clientKey only when one is given.
 * ResponseInfo parses the reply bytes into the tab response.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

public class BatchGetMixedRoomInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1119;

        private final RoomProxy.GetMixedRoomTabReq request;

        public RequestInfo(int id, int roomTabSortType, ByteString clientKey) {
            RoomProxy.GetMixedRoomTabReq.Builder builder = RoomProxy.GetMixedRoomTabReq.newBuilder();
            builder.setId(id);
            builder.setRoomTabSortType(roomTabSortType);
            // Generated protobuf setters reject null, so this guard lets callers omit clientKey.
            // The field then stays unset instead of the call throwing NullPointerException.
            if (clientKey != null) {
                builder.setClientKey(clientKey);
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
        public RoomProxy.GetMixedRoomTabRsp response;

        @Override
        public void convert() {
            try {
                response = RoomProxy.GetMixedRoomTabRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves an empty default response, never null, so callers can
                // read it directly.
                response = RoomProxy.GetMixedRoomTabRsp.newBuilder().build();
            }
        }
    }
}
