/*
 * Defines the wire pair for command 1842. RequestInfo encodes an
 * Article.CircleOwnerDeleteArticleReq keyed by a Common.ArticleKey, and ResponseInfo decodes an
 * Article.CircleOwnerDeleteArticleRsp from mData, using an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class CircleOwnerDeleteArticleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1842;

        private final Article.CircleOwnerDeleteArticleReq request;

        public RequestInfo( Common.ArticleKey key) {

            Article.CircleOwnerDeleteArticleReq.Builder builder = Article.CircleOwnerDeleteArticleReq.newBuilder();
            // When key is null, article_key stays unset and the message still builds and encodes.
            if(key != null)builder.setArticleKey(key);

            // Built once, so repeated getRequestData calls return the same encoding.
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
         * Null until convert() runs.
         */
        public Article.CircleOwnerDeleteArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.CircleOwnerDeleteArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure stores an empty default instead of null.
                response = Article.CircleOwnerDeleteArticleRsp.newBuilder().build();
            }
        }
    }
}
