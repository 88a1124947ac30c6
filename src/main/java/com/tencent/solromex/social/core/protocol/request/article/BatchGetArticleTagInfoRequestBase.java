/*
 * Wraps the request and the response for the batch tag info command 1823. RequestInfo puts the tag
 * ids into the repeated field of an immutable BatchGetArticleTagInfoReq when it is constructed.
 * ResponseInfo parses the reply bytes in mData into a BatchGetArticleTagInfoRsp when convert is
 * called.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class BatchGetArticleTagInfoRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.BatchGetArticleTagInfoRsp   response;

        @Override
        public void convert() {
            try {
                response = Article.BatchGetArticleTagInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed reply bytes produce an empty default message instead of null.
                response = Article.BatchGetArticleTagInfoRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1823;

        private final Article.BatchGetArticleTagInfoReq  request;

        public RequestInfo(Iterable<? extends Integer> tagIds) {
            Article.BatchGetArticleTagInfoReq.Builder builder = Article.BatchGetArticleTagInfoReq.newBuilder();
            // A null iterable produces a request with no tag ids.
            if (tagIds != null) {
                // Each Integer is unboxed into the repeated int field; a null element makes
                // protobuf throw NullPointerException.
                builder.addAllTagIdList(tagIds);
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
