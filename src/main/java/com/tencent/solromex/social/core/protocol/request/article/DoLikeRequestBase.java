/*
 * Pairs the like command (1805) with its protobuf types. RequestInfo holds a built DoLikeReq and
 * serializes it whenever getRequestData is called, and ResponseInfo decodes the reply bytes in
 * mData into DoLikeRsp. DoLikeRequestUtil sends these through SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 协议：点赞
 */
public class DoLikeRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1805;

        private final Article.DoLikeReq request;

        public RequestInfo(Common.ArticleKey articleKey) {
            Article.DoLikeReq.Builder builder = Article.DoLikeReq.newBuilder();
            // A null key skips the setter, which would throw, and sends the request with no
            // article key.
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
        public Article.DoLikeRsp response;

        @Override
        public void convert() {
            try {
                response = Article.DoLikeRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure falls back to an empty DoLikeRsp rather than propagating the
                // IOException.
                response = Article.DoLikeRsp.newBuilder().build();
            }
        }
    }
}
