/*
 * Wraps the request and the response for the batch article detail command 1807. RequestInfo copies
 * the given ArticleReqInfo entries into an immutable BatchGetArticleDetailReq at construction.
 * ResponseInfo parses the reply bytes in mData into a BatchGetArticleDetailRsp during convert.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class BatchGetArticleDetailRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.BatchGetArticleDetailRsp   response;

        @Override
        public void convert() {
            try {
                response = Article.BatchGetArticleDetailRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse failures yield an empty default response rather than leaving the field
                // null.
                response = Article.BatchGetArticleDetailRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1807;

        private final Article.BatchGetArticleDetailReq  request;

        public RequestInfo(Iterable<? extends Article.ArticleReqInfo> articleReqInfos) {
            Article.BatchGetArticleDetailReq.Builder builder = Article.BatchGetArticleDetailReq.newBuilder();
            // A null iterable sends a request with an empty list, while protobuf's addAll throws
            // NullPointerException if any element is null.
            if (articleReqInfos != null) {
                builder.addAllArticleReqInfoList(articleReqInfos);
            }
            // The entries are copied when the message is built, so later changes to the caller's
            // collection do not alter what is sent.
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
