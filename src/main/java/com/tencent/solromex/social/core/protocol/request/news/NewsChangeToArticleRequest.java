/*
 * Builds the command that converts a news item into an article. It uses the same command id and
 * request message as NewsChangeToArticleRequestBase. Here, though, RequestInfo serializes to bytes
 * once, in the constructor, and getRequestData returns that stored array. ResponseInfo.convert
 * parses mData and falls back to an empty reply.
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
public class NewsChangeToArticleRequest {
    public static class RequestInfo extends BaseRequestInfo {
        /**
         * This value is the same as NewsChangeToArticleRequestBase.RequestInfo.CMD_ID.
         */
        public final static int CMD_ID = 0x72d;
        private byte[] requestBytes;

        public RequestInfo(Common.NewsContent news_content) {
            Article.NewsChangeToArticleReq.Builder builder = Article.NewsChangeToArticleReq.newBuilder();
            // A null item sends a request with no news content, because the protobuf setter would
            // throw on null.
            if (news_content != null) {
                builder.setNewsContent(news_content);
            }
            // The bytes are produced once, so each later getRequestData call returns the same
            // array.
            this.requestBytes = builder.build().toByteArray();
        }

        @Override
        public byte[] getRequestData() {
            return requestBytes;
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
                // A parse failure gives an empty default reply rather than null.
                Article.NewsChangeToArticleRsp.Builder builder = Article.NewsChangeToArticleRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
