/*
 * Defines the wire pair for command 1833. RequestInfo encodes an Article.DelCircleArticleReq
 * holding a Common.ArticleKey, and ResponseInfo decodes an Article.DelCircleArticleRsp from mData.
 * This command differs from the one used by CircleOwnerDeleteArticleRequestBase (1842), and so do
 * its message types.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class CircleOwnerDeleteCircleArticleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1833;

        private final Article.DelCircleArticleReq request;

        public RequestInfo( Common.ArticleKey key) {

            Article.DelCircleArticleReq.Builder builder = Article.DelCircleArticleReq.newBuilder();
            // A null key is skipped, leaving article_key unset in the encoded request.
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
        public Article.DelCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.DelCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed data gives an empty DelCircleArticleRsp, so the field is never left
                // null by a parse error.
                response = Article.DelCircleArticleRsp.newBuilder().build();
            }
        }
    }
}
