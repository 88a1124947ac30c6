/*
 * Encodes the article like-list command (1810) and decodes its reply. RequestInfo builds
 * GetArticleLikeListReq from an optional ArticleKey plus a clientVersion and reserializes it
 * whenever getRequestData is called. ResponseInfo decodes mData into GetArticleLikeListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 协议：获取文章点赞列表
 */
public class GetArticleLikeListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1810;

        private final Article.GetArticleLikeListReq request;

        public RequestInfo(Common.ArticleKey articleKey, long clientVersion) {
            Article.GetArticleLikeListReq.Builder builder = Article.GetArticleLikeListReq.newBuilder();
            // A null key is skipped, so the throwing protobuf setter is never reached.
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }
            // clientVersion is set unconditionally and forwarded as given.
            builder.setClientVersion(clientVersion);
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
        public Article.GetArticleLikeListRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetArticleLikeListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message rather than
                // staying unset.
                response = Article.GetArticleLikeListRsp.newBuilder().build();
            }
        }
    }
}
