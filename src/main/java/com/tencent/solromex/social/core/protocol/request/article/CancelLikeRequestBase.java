/*
 * Wraps the request and the response for the cancel-like command 1806. RequestInfo builds an
 * immutable Article.CancelLikeReq from an article key once, when it is constructed. ResponseInfo
 * parses the reply bytes in mData into an Article.CancelLikeRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class CancelLikeRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.CancelLikeRsp   response;

        @Override
        public void convert() {
            try {
                response = Article.CancelLikeRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable replies become an empty default message, so response is never null
                // after convert.
                response = Article.CancelLikeRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1806;

        private final Article.CancelLikeReq  request;

        public RequestInfo(Common.ArticleKey articleKey) {
            Article.CancelLikeReq.Builder builder = Article.CancelLikeReq.newBuilder();
            // A null key leaves the article key unset rather than letting the protobuf setter
            // throw.
            if (articleKey != null) {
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
