/*
 * Pairs the request and response wrappers for deleting an article comment over the socket layer.
 * RequestInfo turns an article key and two comment ids into a serialized protobuf message sent
 * under command 1804. ResponseInfo parses the raw mData bytes into the delete reply when convert
 * is called.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class DeleteArticleCommentRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.DeleteCommentRsp response;

        /**
         * If the bytes fail to parse as a DeleteCommentRsp, response is set to an empty default
         * reply rather than left null.
         */
        @Override
        public void convert() {
            try {
                response = Article.DeleteCommentRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.DeleteCommentRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        final public static int CMD_ID = 1804;

        private final Article.DeleteCommentReq request;

        /**
         * A null articleKey leaves that field unset, while both ids are always written as given.
         * The message is built once here, and getRequestData serializes the same built message
         * each time.
         */
        public RequestInfo(Common.ArticleKey articleKey, long commentId, long sub_comment_id){
            Article.DeleteCommentReq.Builder builder = Article.DeleteCommentReq.newBuilder();
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }

            builder.setCommentId(commentId);
            builder.setSubCommentId(sub_comment_id);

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

}
