/*
 * Uploads module active-time records under command 1702. RequestInfo copies the given
 * ActiveTimeInfo entries into a ReportModuleActiveTimeReq. ResponseInfo decodes the reply bytes
 * into a ReportModuleActiveTimeRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.datareport;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.DataReport;

import java.io.IOException;

public class ReportModuleActiveTimeRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 1702;
        private final       DataReport.ReportModuleActiveTimeReq request;

        public RequestInfo(Iterable<? extends DataReport.ActiveTimeInfo> activeTimeList) {
            DataReport.ReportModuleActiveTimeReq.Builder builder = DataReport.ReportModuleActiveTimeReq.newBuilder();
            // A null list is skipped, so the request goes out with an empty list. protobuf's
            // addAll would reject a null list, and it likewise rejects null elements inside the
            // list.
            if (activeTimeList != null) {
                builder.addAllActiveTimeList(activeTimeList);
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

        public DataReport.ReportModuleActiveTimeRsp response;

        @Override
        public void convert() {
            try {
                response = DataReport.ReportModuleActiveTimeRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply yields the empty default response instead of null.
                response = DataReport.ReportModuleActiveTimeRsp.newBuilder().build();
            }
        }
    }

}
