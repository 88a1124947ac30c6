/*
 * Wraps the check-new-friend-article exchange as two nested types for the socket layer.
 * RequestInfo builds a protobuf request from one article id at construction, and hands out its
 * serialized bytes and command 1820. ResponseInfo turns the reply bytes in the inherited mData
 * into a CheckNewFriendArticleRsp when convert() is called, so response stays null until then.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;

import java.io.IOException;

public class CheckNewFriendArticleRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1820;

        /**
         * Built once in the constructor, so repeated getRequestData calls serialize the same
         * message.
         */
        private final ArticleFeeds.CheckNewFriendArticleReq request;

        public RequestInfo(long latestArticleId) {
            final ArticleFeeds.CheckNewFriendArticleReq.Builder builder = ArticleFeeds.CheckNewFriendArticleReq.newBuilder();
            builder.setLatestArticleId(latestArticleId);
            this.request = builder.build();
        }

         @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CheckNewFriendArticleRequestBase.RequestInfo.CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public ArticleFeeds.CheckNewFriendArticleRsp response;

        @Override
        public void convert() {
            try {
                this.response = ArticleFeeds.CheckNewFriendArticleRsp.parseFrom(this.mData);
            } catch (IOException e) {
                // Bytes that fail to parse yield an empty default message instead of an exception,
                // so callers see default field values, not null.
                this.response = ArticleFeeds.CheckNewFriendArticleRsp.newBuilder().build();
            }
        }
    }
}
