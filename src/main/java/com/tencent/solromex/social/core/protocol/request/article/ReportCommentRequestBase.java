/*
 * Packs a comment report for command 1821. RequestInfo fills a ReportCommentReq with the article
 * key, the comment id, the child comment id, a reason and an optional description. ResponseInfo
 * decodes ReportCommentRsp, and substitutes an empty message when the bytes do not parse.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class ReportCommentRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.ReportCommentRsp response;
        @Override
        public void convert() {
            try {
                response = Article.ReportCommentRsp.parseFrom(mData);
            } catch (IOException e) {
                // After convert, response is never null.
                response = Article.ReportCommentRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1821;
        private final Article.ReportCommentReq request;

        public RequestInfo(Common.ArticleKey articleKey,long commentId,long childCommentId,int reason,String desc) {
            Article.ReportCommentReq.Builder builder = Article.ReportCommentReq.newBuilder();
            if(articleKey!=null){
                builder.setArticleKey(articleKey);
            }
            builder.setCommentId(commentId);
            // childCommentId is stored in the message's subCommentId field.
            builder.setSubCommentId(childCommentId);
            builder.setReason(reason);
            // desc is optional; a null leaves the field unset, because protobuf setters reject
            // null.
            if(desc!=null){
                builder.setDesc(desc);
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
