/*
 * Defines the wire pair for command 1832. RequestInfo encodes an Article.CancelTopCircleArticleReq
 * identified by a Common.ArticleKey, and ResponseInfo decodes an Article.CancelTopCircleArticleRsp
 * from mData when convert() is called.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/** 
 * 取消置顶帖子
 */
public class CancelTopCircleArticleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1832;

        private final Article.CancelTopCircleArticleReq request;

        public RequestInfo( Common.ArticleKey key) {

            Article.CancelTopCircleArticleReq.Builder builder = Article.CancelTopCircleArticleReq.newBuilder();
            // A null key leaves article_key unset, so the request still encodes and is sent
            // without identifying an article.
            if(key != null)builder.setArticleKey(key);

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
        /**
         * Null until convert() assigns it.
         */
        public Article.CancelTopCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.CancelTopCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // Bad bytes give an empty default response, so callers need not null-check after
                // convert().
                response = Article.CancelTopCircleArticleRsp.newBuilder().build();
            }
        }
    }
}
