/*
 * Encodes a task-event report as a ReportTaskReq under command 1303 and decodes the ReportTaskRsp
 * reply. RequestInfo builds its message once and serializes it on demand, and ResponseInfo.convert
 * turns the bytes in mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.task;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserTaskOuterClass.ReportTaskReq;
import solromex.UserTaskOuterClass.ReportTaskRsp;

import java.io.IOException;

public class ReportTaskRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public ReportTaskRsp response;

        @Override
        public void convert() {
            try {
                response = ReportTaskRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse yields an empty default message, so response is non-null once
                // convert returns.
                response = ReportTaskRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1303;
        private final ReportTaskReq request;

        
        /**
         * event_type is stored as given, with no range check here.
         */
        public RequestInfo(int event_type) {
            ReportTaskReq.Builder builder = ReportTaskReq.newBuilder();
            builder.setEventType(event_type);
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
