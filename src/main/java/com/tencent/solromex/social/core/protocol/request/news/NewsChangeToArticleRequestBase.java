/*
 * Defines the news-to-article conversion command, with its reply. RequestInfo keeps the built
 * NewsChangeToArticleReq and serializes it on each call to getRequestData. ResponseInfo.convert
 * parses mData into NewsChangeToArticleRsp and substitutes an empty reply when parsing fails.
 * NewsChangeToArticleRequestUtil builds its requests from this class.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 新闻变更为文章
 */
public class NewsChangeToArticleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 0x72d;
        private final Article.NewsChangeToArticleReq request;

        public RequestInfo(Common.NewsContent news_content) {
            Article.NewsChangeToArticleReq.Builder builder = Article.NewsChangeToArticleReq.newBuilder();
            // A null news item is skipped, so the request goes out without content instead of the
            // builder throwing.
            if (news_content != null) {
                builder.setNewsContent(news_content);
            }
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // The request is serialized again on every call, so repeated sends produce fresh
            // arrays of identical content.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        // 需要将二进制pb反序列化成对象
        public Article.NewsChangeToArticleRsp response;

        @Override
        public void convert() {
            try {
                this.response = Article.NewsChangeToArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed reply bytes leave an empty default reply, never null.
                Article.NewsChangeToArticleRsp.Builder builder = Article.NewsChangeToArticleRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
