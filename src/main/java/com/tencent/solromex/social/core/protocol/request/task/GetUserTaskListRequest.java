/*
 * Builds the get-user-task-list request and decodes its reply with protobuf. RequestInfo holds an
 * empty GetUserTaskListReq under command 1301, and ResponseInfo parses the reply bytes in mData
 * into a GetUserTaskListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.task;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserTaskOuterClass.GetUserTaskListReq;
import solromex.UserTaskOuterClass.GetUserTaskListRsp;

import java.io.IOException;

public class GetUserTaskListRequest {
    public static class ResponseInfo extends BaseResponseInfo {
        public GetUserTaskListRsp response;

        @Override
        public void convert() {
            try {
                response = GetUserTaskListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the stack trace is printed and response is not assigned, so
                // it stays null unless set earlier; readers must null-check it.
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1301;
        private final GetUserTaskListReq request;

        public RequestInfo() {
            GetUserTaskListReq.Builder builder = GetUserTaskListReq.newBuilder();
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
