/*
 * Pairs the request and reply for socket command 606, which asks for a room's user list.
 * RequestInfo wraps only the room id in a GetRoomUserListReq, and ResponseInfo.convert decodes
 * mData into a GetRoomUserListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Chat;

import java.io.IOException;

public class GetRoomUserRequest {

    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.GetRoomUserListRsp response;

        @Override
        public void convert() {
            try {
                response = Chat.GetRoomUserListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a decode failure the exception is logged and response is not assigned, so it
                // stays null on a fresh instance and readers must check for null.
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 606;

        private final Chat.GetRoomUserListReq request;

        public RequestInfo(long roomId) {
            Chat.GetRoomUserListReq.Builder builder = Chat.GetRoomUserListReq.newBuilder();
            builder.setRoomId(roomId);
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
}
