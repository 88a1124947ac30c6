/*
 * Wraps the request and the response for the batch comment status command 1826. RequestInfo copies
 * the CommentKey list into an immutable BatchGetCommentStatusReq at construction, and
 * getRequestData serializes it. ResponseInfo parses the reply bytes in mData into a
 * BatchGetCommentStatusRsp during convert.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class BatchGetCommentStatusRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Article.BatchGetCommentStatusRsp   response;

        @Override
        public void convert() {
            try {
                response = Article.BatchGetCommentStatusRsp.parseFrom(mData);
            } catch (IOException e) {
                // If the bytes cannot be parsed, response becomes an empty default message, never
                // null.
                response = Article.BatchGetCommentStatusRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int  CMD_ID = 1826;

        private final Article.BatchGetCommentStatusReq  request;

        public RequestInfo(Iterable<? extends Article.CommentKey> commentKeys) {
            Article.BatchGetCommentStatusReq.Builder builder = Article.BatchGetCommentStatusReq.newBuilder();
            // A null iterable sends an empty comment list.
            if (commentKeys != null) {
                // The keys are copied into the builder, so later changes to the source collection
                // have no effect; a null element throws NullPointerException.
                builder.addAllCommentList(commentKeys);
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
