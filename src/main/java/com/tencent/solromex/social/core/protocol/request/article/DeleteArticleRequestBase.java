/*
 * Pairs the request and response wrappers for deleting a whole article over the socket layer.
 * RequestInfo serializes the article key into a DeleteArticleReq sent under command 1802.
 * ResponseInfo turns the returned mData bytes into the reply when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class DeleteArticleRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.DeleteArticleRsp response;

        /**
         * If the bytes fail to parse, response becomes an empty default DeleteArticleRsp instead
         * of staying null.
         */
        @Override
        public void convert() {
            try {
                response = Article.DeleteArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.DeleteArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        final public static int CMD_ID = 1802;

        private final Article.DeleteArticleReq request;

        /**
         * A null articleKey is not set on the builder, so the request goes out with no key. The
         * message is built once and reused by getRequestData.
         */
        public RequestInfo(Common.ArticleKey articleKey){
            Article.DeleteArticleReq.Builder builder = Article.DeleteArticleReq.newBuilder();
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }

            this.request = builder.build();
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
