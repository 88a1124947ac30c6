/*
 * Defines the wire pair for the increase-article-views call. RequestInfo builds an
 * IncrArticleViewsReq protobuf message from a list of article keys and a views type, and tags it
 * with command 1846. ResponseInfo decodes the reply bytes into IncrArticleViewsRsp. A null
 * argument leaves the matching field unset.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class IncreaseArticleViewsRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.IncrArticleViewsRsp response;
        @Override
        public void convert() {
            try {
                response = Article.IncrArticleViewsRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed payload yields an empty default message, so after convert the
                // response is non-null with every field at its default.
                response = Article.IncrArticleViewsRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1846;
        private final Article.IncrArticleViewsReq request;

        public RequestInfo(Iterable<? extends Common.ArticleKey> articleKeyList,Article.ViewsType viewsType) {
            Article.IncrArticleViewsReq.Builder builder = Article.IncrArticleViewsReq.newBuilder();
            if(articleKeyList!=null){
                builder.addAllArticleKeyList(articleKeyList);
            }
            if(viewsType!=null){
                builder.setViewsType(viewsType);
            }
            // The message is built once here, and getRequestData serializes it again on every
            // call.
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
