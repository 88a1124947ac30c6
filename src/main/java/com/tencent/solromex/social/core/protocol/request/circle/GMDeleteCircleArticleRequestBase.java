/*
 * Pairs the delete-circle-article request with its reply for the socket layer. RequestInfo builds
 * an immutable protobuf message holding just an article key, and exposes it as bytes under a fixed
 * command number. ResponseInfo parses the reply bytes in convert.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class GMDeleteCircleArticleRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.DelCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.DelCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure stores an empty default response instead of propagating the
                // exception, so response is assigned whenever convert completes.
                response = Article.DelCircleArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1841;

        private final Article.DelCircleArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey){
            Article.DelCircleArticleReq.Builder builder = Article.DelCircleArticleReq.newBuilder();
            
            // Skipping setArticleKey on null avoids the generated setter's NullPointerException,
            // and the request is then built without a key.
            if(articleKey != null){
                builder.setArticleKey(articleKey);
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
