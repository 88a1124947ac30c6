/*
 * Encodes command 1824, which removes an article from the recommendation feed, and decodes the
 * reply. Its messages come from ArticleFeeds rather than Article, unlike the other requests here.
 * RequestInfo stores the built request and serializes it on each getRequestData call; ResponseInfo
 * parses the received mData.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;
import solromex.Common;

import java.io.IOException;

/**
 * 协议：从推荐列表中移除文章
 */
public class GMRemoveArticleFromRecommendRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1824;

        private final ArticleFeeds.GMRemoveArticleFromRecommendReq request;

        public RequestInfo(Common.ArticleKey articleKey) {
            ArticleFeeds.GMRemoveArticleFromRecommendReq.Builder builder = ArticleFeeds.GMRemoveArticleFromRecommendReq.newBuilder();
            // Without a key the field stays unset; calling the protobuf setter with null would
            // throw.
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

    public static class ResponseInfo extends BaseResponseInfo {
        public ArticleFeeds.GMRemoveArticleFromRecommendRsp response;

        @Override
        public void convert() {
            try {
                response = ArticleFeeds.GMRemoveArticleFromRecommendRsp.parseFrom(mData);
            } catch (IOException e) {
                // Bad payload bytes produce an empty default response rather than an exception.
                response = ArticleFeeds.GMRemoveArticleFromRecommendRsp.newBuilder().build();
            }
        }
    }
}
