/*
 * Defines socket command 203. RequestInfo puts an optional uri into a GetTxCloundHttpAuthDataReq,
 * and ResponseInfo.convert decodes mData into a GetTxCloundHttpAuthDataRsp, which the caller reads
 * from the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;

import java.io.IOException;

public class GetTxCloudHttpAuthDataRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Message.GetTxCloundHttpAuthDataRsp response;

        @Override
        public void convert() {
            try {
                response = Message.GetTxCloundHttpAuthDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unparseable reply is replaced by an empty GetTxCloundHttpAuthDataRsp instead
                // of leaving response null.
                response = Message.GetTxCloundHttpAuthDataRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 203;

        private final Message.GetTxCloundHttpAuthDataReq request;

        public RequestInfo(String uri) {
            Message.GetTxCloundHttpAuthDataReq.Builder builder = Message.GetTxCloundHttpAuthDataReq.newBuilder();
            // A null uri leaves the field unset, so the request is sent without a uri rather than
            // failing in the protobuf setter.
            if (uri != null) {
                builder.setUri(uri);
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
}
