/*
 * Looks up several entertainment rooms in one call under command 604. RequestInfo copies the room
 * ids into a BatchGetEntertainmentRoomInfoReq. ResponseInfo decodes the reply bytes in mData into
 * a BatchGetEntertainmentRoomInfoRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class BatchGetEntertainmentRoomInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 604;
        private final       Chat.BatchGetEntertainmentRoomInfoReq request;

        public RequestInfo(Iterable<? extends Long> roomIdList) {
            Chat.BatchGetEntertainmentRoomInfoReq.Builder builder = Chat.BatchGetEntertainmentRoomInfoReq.newBuilder();
            // A null id list leaves the repeated field empty. A null element would make protobuf's
            // addAll throw, and duplicate ids are kept as given.
            if (roomIdList != null) {
                builder.addAllRoomIdList(roomIdList);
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

        public ResponseInfo() {
        }

        public Chat.BatchGetEntertainmentRoomInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.BatchGetEntertainmentRoomInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, callers get the empty default response rather than null.
                response = Chat.BatchGetEntertainmentRoomInfoRsp.newBuilder().build();
            }
        }
    }

}
