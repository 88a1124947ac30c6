/*
 * Wraps command 1818, which removes one article from the hot list, using the ArticleFeeds
 * messages. RequestInfo builds a RemoveFromHotArticleReq holding a single article key.
 * ResponseInfo decodes RemoveFromHotArticleRsp from the reply bytes.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;
import solromex.Common;

import java.io.IOException;

public class RemoveFromHotArticleRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public ArticleFeeds.RemoveFromHotArticleRsp response;
        @Override
        public void convert() {
            try {
                response = ArticleFeeds.RemoveFromHotArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unparseable reply becomes an empty default message instead of leaving
                // response null.
                response = ArticleFeeds.RemoveFromHotArticleRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1818;
        private final ArticleFeeds.RemoveFromHotArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey) {
            ArticleFeeds.RemoveFromHotArticleReq.Builder builder = ArticleFeeds.RemoveFromHotArticleReq.newBuilder();
            // With a null key, the request carries no article key at all and encodes to zero
            // bytes.
            if(articleKey!=null){
                builder.setArticleKey(articleKey);
            }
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
