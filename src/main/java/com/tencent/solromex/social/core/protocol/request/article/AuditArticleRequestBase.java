/*
 * Wraps the request and the response for the article audit command 1828. RequestInfo builds an
 * immutable Article.AuditArticleReq once, in its constructor, and serializes it each time
 * getRequestData is called. ResponseInfo turns the raw reply bytes held in mData into an
 * Article.AuditArticleRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class AuditArticleRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.AuditArticleRsp   response;

        @Override
        public void convert() {
            try {
                // protobuf's InvalidProtocolBufferException is a subclass of IOException, so
                // malformed bytes land in the catch below.
                response = Article.AuditArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A reply that fails to parse becomes an empty default message, so response is
                // non-null once convert has run.
                response = Article.AuditArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1828;

        private final Article.AuditArticleReq  request;

        public RequestInfo(Common.ArticleKey key, int op) {
            Article.AuditArticleReq.Builder builder = Article.AuditArticleReq.newBuilder();
            // A null key leaves the field unset, because protobuf setters throw
            // NullPointerException on null.
            if (key != null) {
                builder.setArticleKey(key);
            }
            builder.setOp(op);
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
