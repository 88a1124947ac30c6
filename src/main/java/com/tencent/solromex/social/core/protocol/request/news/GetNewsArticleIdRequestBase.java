/*
 * Defines the command that looks up the article id for a news id, with its reply. RequestInfo
 * stores a GetNewsArticleIdReq built from the single news id, and serializes it on each call to
 * getRequestData. ResponseInfo.convert parses the reply bytes in mData and substitutes an empty
 * GetNewsArticleIdRsp when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
 * 获得文章ID
 */
public class GetNewsArticleIdRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 0x730;
        private final Article.GetNewsArticleIdReq request;

        public RequestInfo(long news_id) {
            Article.GetNewsArticleIdReq.Builder builder = Article.GetNewsArticleIdReq.newBuilder();
            // The news id is always set, including zero, because a primitive long cannot be null.
            builder.setNewsId(news_id);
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

    public static class ResponseInfo extends BaseResponseInfo {
        // 需要将二进制pb反序列化成对象
        public Article.GetNewsArticleIdRsp response;

        @Override
        public void convert() {
            try {
                this.response = Article.GetNewsArticleIdRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable bytes give an empty default reply, so response is never null after
                // convert.
                Article.GetNewsArticleIdRsp.Builder builder = Article.GetNewsArticleIdRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
