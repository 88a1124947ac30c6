/*
 * Pairs the cancel-top-article request with its reply for the socket layer. RequestInfo encodes
 * only an article key into an immutable protobuf message, and getRequestData serializes it under a
 * fixed command number. ResponseInfo decodes the reply bytes in convert.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class GMCancelTopCircleArticleRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.CancelTopCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.CancelTopCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.CancelTopCircleArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1839;

        private final Article.CancelTopCircleArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey){
            Article.CancelTopCircleArticleReq.Builder builder = Article.CancelTopCircleArticleReq.newBuilder();
            
            // A null articleKey leaves the field unset and avoids the NullPointerException that
            // the generated setter throws on null.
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
