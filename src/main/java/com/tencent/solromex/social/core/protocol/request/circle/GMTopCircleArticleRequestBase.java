/*
 * Pairs the top-circle-article request with its reply for the socket layer. RequestInfo encodes an
 * article key plus an isRemove int into an immutable protobuf message, which is serialized under a
 * fixed command number. ResponseInfo decodes the reply in convert and falls back to an empty
 * response on parse errors.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class GMTopCircleArticleRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.TopCircleArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.TopCircleArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.TopCircleArticleRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1838;

        private final Article.TopCircleArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey, int isRemove){
            Article.TopCircleArticleReq.Builder builder = Article.TopCircleArticleReq.newBuilder();
            
            // A null articleKey is left unset rather than passed to the generated setter, which
            // throws on null.
            if(articleKey != null){
                builder.setArticleKey(articleKey);
            }
            // isRemove is copied as given with no range check, so any int value reaches the
            // message.
            builder.setIsRemove(isRemove);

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
