/*
 * Pairs the get-circle-info request with its reply for the socket layer. RequestInfo encodes a
 * single circle id into an immutable protobuf message, exposed as bytes under a fixed command
 * number. ResponseInfo parses the reply bytes in convert.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class GetCircleInfoRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.GetCircleInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetCircleInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // An IOException during parsing leaves an empty default response rather than
                // propagating, so response is set after convert.
                response = Article.GetCircleInfoRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        /**
         * Fixed command number that getCommand returns for every instance of this request.
         */
        public static final int CMD_ID = 1834;

        private final Article.GetCircleInfoReq request;

        public RequestInfo(int circleId){
            Article.GetCircleInfoReq.Builder builder = Article.GetCircleInfoReq.newBuilder();
            
            builder.setCircleId(circleId);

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
