/*
 * Reports a page click under command 1701. RequestInfo turns a page type into a PageClickReportReq
 * and serves its bytes and command number to the socket layer. ResponseInfo decodes the reply
 * bytes in mData into a PageClickReportRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.datareport;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.DataReport;

import java.io.IOException;

public class PageClickReportRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 1701;
        private final       DataReport.PageClickReportReq request;

        public RequestInfo(int pageType) {
            DataReport.PageClickReportReq.Builder builder = DataReport.PageClickReportReq.newBuilder();
            builder.setPageType(pageType);
            // The message is built once here, so each later getRequestData call serialises the
            // same immutable message.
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

        public DataReport.PageClickReportRsp response;

        @Override
        public void convert() {
            try {
                response = DataReport.PageClickReportRsp.parseFrom(mData);
            } catch (IOException e) {
                // If the bytes are not valid protobuf, response becomes the empty default message
                // rather than null.
                response = DataReport.PageClickReportRsp.newBuilder().build();
            }
        }
    }

}
