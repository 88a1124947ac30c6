/*
 * Builds the request that pins or unpins a circle article and parses its reply. RequestInfo puts
 * the article key and the is_remove flag into a TopCircleArticleReq once at construction, then
 * returns it serialized with its fixed command number. ResponseInfo.convert decodes the reply
 * bytes into a TopCircleArticleRsp, falling back to an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 群圈外请求基类
 * 群文章置顶或取消置顶
 *
 */

public class TopCircleArticleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1831;//0x0727

        private final Article.TopCircleArticleReq request;

        public RequestInfo(Common.ArticleKey article_key, int is_remove) {
            Article.TopCircleArticleReq.Builder builder = Article.TopCircleArticleReq.newBuilder();
            // A null key leaves the article key unset rather than throwing, so the request still
            // goes out without an article key.
            if (article_key != null) {
                builder.setArticleKey(article_key);
            }
            // is_remove is copied as given, with no range check.
            builder.setIsRemove(is_remove);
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
        public Article.TopCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.TopCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.TopCircleArticleRsp.newBuilder().build();
            }
        }
    }


}
