/*
 * Defines the wire format of the GM data query in the HttpProxy command set. RequestInfo builds a
 * protobuf request from an optional date string and an optional method string. ResponseInfo
 * decodes the reply, or yields an empty response when the bytes cannot be parsed.
 */
package com.tencent.solromex.social.core.protocol.request.httpproxy;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.HttpProxy;

import java.io.IOException;

public class GMGetIDataRequestBase {
    public static class RequestInfo extends BaseRequestInfo {

        private final HttpProxy.GMGetIdataReq request;

        public static final int CMD_ID = 0x07D2;

        public RequestInfo(String date, String method) {
            HttpProxy.GMGetIdataReq.Builder builder = HttpProxy.GMGetIdataReq.newBuilder();
            // Each argument is set only when it is non-null, because protobuf setters throw on
            // null. A null date or method is left unset instead.
            if(date != null) builder.setDate(date);
            if(method != null) builder.setMethod(method);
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

        public HttpProxy.GMGetIdataRsp response;

        @Override
        public void convert() {
            try {
                response = HttpProxy.GMGetIdataRsp.parseFrom(mData);
            } catch (IOException e) {
                response = HttpProxy.GMGetIdataRsp.newBuilder().build();
            }
        }
    }
}
