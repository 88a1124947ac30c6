/*
 * Pairs the circle-article-list request with its reply for the socket layer. RequestInfo encodes a
 * circle id, a type and an optional ByteString client key into an immutable protobuf message,
 * serialized under a fixed command number. ResponseInfo decodes the reply bytes in convert.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class GetCircleArticleListRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.GetCircleArticleListRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetCircleArticleListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the fallback is an empty default list response, so callers
                // see no entries rather than an exception.
                response = Article.GetCircleArticleListRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1830;

        private final Article.GetCircleArticleListReq request;

        public RequestInfo(int circleId, int type, ByteString clientKey){
            Article.GetCircleArticleListReq.Builder builder = Article.GetCircleArticleListReq.newBuilder();
            
            // circleId and type are always set as passed; only clientKey is optional.
            builder.setCircleId(circleId);
            builder.setType(type);
            // A null clientKey is skipped because the generated ByteString setter throws on null,
            // so the request carries no key.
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
