/*
 * Fetches the chat game list under command 619. RequestInfo fills a GetChatGameListReq with game
 * ids, a filter type, a client key held as raw bytes and a fake-room filter value. ResponseInfo
 * decodes the reply into a GetChatGameListRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GetChatGameListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 619;
        private final       Chat.GetChatGameListReq request;

        public RequestInfo(Iterable<? extends Integer> gameIdList, int filterType, ByteString clientKey, int filterFakeRoom) {
            Chat.GetChatGameListReq.Builder builder = Chat.GetChatGameListReq.newBuilder();
            // A null id list or a null clientKey is left out. The list then stays empty and the
            // key keeps its protobuf default of empty bytes.
            if (gameIdList != null) {
                builder.addAllGameIdList(gameIdList);
            }
            builder.setFilterType(filterType);
            if (clientKey != null) {
                builder.setClientKey(clientKey);
            }
            builder.setFilterFakeRoom(filterFakeRoom);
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

        public Chat.GetChatGameListRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.GetChatGameListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Invalid reply bytes produce the empty default response rather than null.
                response = Chat.GetChatGameListRsp.newBuilder().build();
            }
        }
    }

}
