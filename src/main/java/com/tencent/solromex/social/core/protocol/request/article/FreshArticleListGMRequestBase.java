/*
 * Encodes the GM-tool fresh article list command (1849) and decodes its reply. It uses the same
 * GetFreshArticleReq and GetFreshArticleRsp messages as FreshArticleListRequestBase and differs
 * only in command id, so only the command separates the two. RequestInfo builds the message once
 * and serializes it on each getRequestData call; ResponseInfo parses mData.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
 * 协议：GM工具拉去文章列表
 */
public class FreshArticleListGMRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1849;

        private final Article.GetFreshArticleReq request;

        public RequestInfo(ByteString clientKey) {
            Article.GetFreshArticleReq.Builder builder = Article.GetFreshArticleReq.newBuilder();
            // A null clientKey leaves the field unset rather than reaching the throwing protobuf
            // setter.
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
                // Undecodable bytes give an empty GetFreshArticleRsp instead of an exception.
                response = Article.GetFreshArticleRsp.newBuilder().build();
            }
        }
    }
}
