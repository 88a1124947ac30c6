/*
 * Encodes the article detail command (1816) and decodes its reply. RequestInfo combines an
 * optional ArticleKey with a home comment count into GetArticleDetailReq, which is built once and
 * serialized on each getRequestData call. ResponseInfo parses the reply bytes in mData into
 * GetArticleDetailRsp, falling back to an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class GetArticleDetailRequestBase {

    /**
     * 协议：获取文章详情
     */
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1816;

        private final Article.GetArticleDetailReq request;

        public RequestInfo(Common.ArticleKey articleKey, int homeCommentNum) {
            Article.GetArticleDetailReq.Builder builder = Article.GetArticleDetailReq.newBuilder();
            // The key is optional here: null skips the throwing setter.
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }
            // homeCommentNum is always set and passed as given, with no check on its range.
            builder.setHomeCommentNum(homeCommentNum);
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

    /**
     * 协议：获取文章详情
     */
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.GetArticleDetailRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetArticleDetailRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.GetArticleDetailRsp.newBuilder().build();
            }
        }
    }
}
