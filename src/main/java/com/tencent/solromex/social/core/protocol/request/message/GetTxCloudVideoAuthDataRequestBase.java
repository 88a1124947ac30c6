/*
 * Defines socket command 204, which takes no arguments. RequestInfo holds an empty
 * GetTxCloundVideoAuthDataReq, and ResponseInfo.convert decodes mData into a
 * GetTxCloundVideoAuthDataRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;

import java.io.IOException;

public class GetTxCloudVideoAuthDataRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Message.GetTxCloundVideoAuthDataRsp response;

        @Override
        public void convert() {
            try {
                response = Message.GetTxCloundVideoAuthDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse failures fall back to an empty response message, which keeps response from
                // being null.
                response = Message.GetTxCloundVideoAuthDataRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 204;

        private final Message.GetTxCloundVideoAuthDataReq request;

        public RequestInfo() {
            // No fields are set, so getRequestData returns a zero-length byte array as the
            // payload.
            request = Message.GetTxCloundVideoAuthDataReq.newBuilder().build();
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
