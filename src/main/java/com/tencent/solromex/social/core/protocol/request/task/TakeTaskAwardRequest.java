/*
 * Builds the take-task-award request under command 1302, carrying one task id, and parses the
 * TakeTaskAwardRsp reply from mData in convert.
 */
package com.tencent.solromex.social.core.protocol.request.task;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserTaskOuterClass.TakeTaskAwardReq;
import solromex.UserTaskOuterClass.TakeTaskAwardRsp;

import java.io.IOException;

public class TakeTaskAwardRequest {
    public static class ResponseInfo extends BaseResponseInfo {
        public TakeTaskAwardRsp response;

        @Override
        public void convert() {
            try {
                response = TakeTaskAwardRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unlike the report request, a parse failure here only prints the trace and leaves
                // response unassigned, which means null unless it was set before.
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1302;
        private final TakeTaskAwardReq request;

        /**
         * taskid is written into the message once, and the immutable message is re-serialized by
         * each getRequestData call.
         */
        public RequestInfo(int taskid) {
            TakeTaskAwardReq.Builder builder = TakeTaskAwardReq.newBuilder();
            builder.setTaskId(taskid);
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
