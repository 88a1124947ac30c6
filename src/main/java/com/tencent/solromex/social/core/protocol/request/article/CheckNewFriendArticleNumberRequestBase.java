/*
 * Wraps the request and the response for command 1850, which sends an article id and reads back a
 * GetNewFriendArticleNumRsp. RequestInfo builds an immutable GetNewFriendArticleNumReq holding
 * that id once, in its constructor. ResponseInfo parses the reply bytes in mData into a
 * GetNewFriendArticleNumRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;

import java.io.IOException;

public class CheckNewFriendArticleNumberRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public ArticleFeeds.GetNewFriendArticleNumRsp   response;

        @Override
        public void convert() {
            try {
                response = ArticleFeeds.GetNewFriendArticleNumRsp.parseFrom(mData);
            } catch (IOException e) {
                // Bytes that fail to parse give an empty default response, so the field is
                // non-null once convert has run.
                response = ArticleFeeds.GetNewFriendArticleNumRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1850;

        private final ArticleFeeds.GetNewFriendArticleNumReq  request;

        public RequestInfo(long latestArticleId) {
            ArticleFeeds.GetNewFriendArticleNumReq.Builder builder = ArticleFeeds.GetNewFriendArticleNumReq.newBuilder();
            // A primitive long cannot be null, so the id is always set, zero included.
            builder.setLatestArticleId(latestArticleId);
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
}
