/*
 * Wraps the request and the response for the change-to-hot command 1817, which uses the
 * ArticleFeeds messages. RequestInfo builds an immutable ChangeToHotArticleReq from an article key
 * and an int flag at construction. ResponseInfo parses the reply bytes in mData into a
 * ChangeToHotArticleRsp during convert.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;
import solromex.Common;

import java.io.IOException;

public class ChangeToHotArticleRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public ArticleFeeds.ChangeToHotArticleRsp   response;

        @Override
        public void convert() {
            try {
                response = ArticleFeeds.ChangeToHotArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse leaves an empty default message rather than null.
                response = ArticleFeeds.ChangeToHotArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1817;

        private final ArticleFeeds.ChangeToHotArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey, int notSendAssitantMsg) {
            ArticleFeeds.ChangeToHotArticleReq.Builder builder = ArticleFeeds.ChangeToHotArticleReq.newBuilder();
            // A null key leaves the field unset, because protobuf setters reject null.
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }
            // The int is written as given, with no range check, so any value, including zero or
            // negative, reaches the request.
            builder.setNotSendAssitantMsg(notSendAssitantMsg);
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
