/*
 * Encodes the regular fresh article list command (1848) and decodes its reply, using the same
 * message pair as the GM variant, which uses 1849. RequestInfo keeps the built GetFreshArticleReq
 * and serializes it anew on each getRequestData call; ResponseInfo fills response from mData.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
 * 协议：拉取文章列表
 */
public class FreshArticleListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1848;

        private final Article.GetFreshArticleReq request;

        public RequestInfo(ByteString clientKey) {
            Article.GetFreshArticleReq.Builder builder = Article.GetFreshArticleReq.newBuilder();
            // A null clientKey is skipped because protobuf setters reject null; the request then
            // carries no key.
            if (clientKey != null) {
                builder.setClientKey(clientKey);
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
        public Article.GetFreshArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetFreshArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty GetFreshArticleRsp, so callers see default
                // fields instead of an exception.
                response = Article.GetFreshArticleRsp.newBuilder().build();
            }
        }
    }
}
