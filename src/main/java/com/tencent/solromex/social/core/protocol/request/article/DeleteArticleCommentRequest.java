/*
 * Wraps the request and the response for deleting an article comment. The command depends on a
 * flag: 1843 when isGM is set, otherwise 1804. RequestInfo keeps a mutable DeleteCommentReq
 * builder and serializes a fresh message on each getRequestData call. ResponseInfo parses the
 * reply bytes in mData into rsp during convert.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

public class DeleteArticleCommentRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.DeleteCommentRsp rsp;

        @Override
        public void convert() {
            try {
                // Any exception during parsing is caught and printed, and rsp is left null, so
                // readers must null-check it.
                rsp = Article.DeleteCommentRsp.parseFrom(mData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        private boolean isGM;
        /**
         * The builder is package-visible and stays mutable, so edits made after construction
         * appear in the next serialized request.
         */
        Article.DeleteCommentReq.Builder builder;

        public RequestInfo(boolean isGM,Common.ArticleKey articleKey, long commentId, long subCommentId,boolean needSendMsg) {

            this.isGM = isGM;

            this.builder = Article.DeleteCommentReq.newBuilder();
            // articleKey must be non-null, because protobuf setters throw NullPointerException on
            // null.
            builder.setArticleKey(articleKey).setCommentId(commentId);
            // The boolean is encoded as an int: true sends 1, false sends 0.
            builder.setNeedSendMsg(needSendMsg?1:0);
            // Zero or negative ids leave the sub-comment field unset, so only positive ids are
            // sent.
            if(subCommentId>0){builder.setSubCommentId(subCommentId);}


        }

        @Override
        public byte[] getRequestData() {
            // Builds and serializes a new message on each call, reflecting the builder's current
            // state.
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            // Only the constructor's flag decides the command, for example isGM=true selects 1843.
            return isGM ? DEV_COMMAND : COMMAND;
        }









        // 用户删除评论 cmd:1804
        private static final int COMMAND = 1804;
        // GM编辑操作 cmd:1843
        private static final int DEV_COMMAND = 1843;
    }
}
