/*
 * Pairs the circle-feeds request with its reply for the socket layer. RequestInfo wraps an
 * optional ByteString client key in an immutable protobuf message, sent as bytes under a fixed
 * command number. ResponseInfo decodes the reply in convert and substitutes an empty default
 * response when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cache;

import java.io.IOException;

public class GetCircleFeedsRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Cache.GetCircleFeedsRsp response;

        @Override
        public void convert() {
            try {
                response = Cache.GetCircleFeedsRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Cache.GetCircleFeedsRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1901;

        private final Cache.GetCircleFeedsReq request;

        public RequestInfo(ByteString clientKey){
            Cache.GetCircleFeedsReq.Builder builder = Cache.GetCircleFeedsReq.newBuilder();
            
            // With clientKey null nothing is set, so getRequestData serializes a message with no
            // fields and returns a zero-length array.
            if(clientKey != null){
                builder.setClientKey(clientKey);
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
