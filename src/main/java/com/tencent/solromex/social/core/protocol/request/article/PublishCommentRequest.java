/*
 * Builds the publish-comment request for command 1803 and decodes its PublishCommentRsp reply.
 * RequestInfo serializes the PublishCommentReq once in the constructor, and returns that same byte
 * array on each getRequestData call. ResponseInfo substitutes an empty message when the bytes fail
 * to parse.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class PublishCommentRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.PublishCommentRsp response;
        @Override
        public void convert() {
            try {
                response = Article.PublishCommentRsp.parseFrom(mData);
            } catch (IOException e) {
                // The fallback keeps response non-null after convert, with all fields at their
                // defaults.
                response = Article.PublishCommentRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1803;
        private byte[] requestBytes;

        public RequestInfo(Common.ArticleKey articleKey,Article.CommentInfo commentInfo) {
            Article.PublishCommentReq.Builder builder = Article.PublishCommentReq.newBuilder();
            // A null articleKey or commentInfo leaves that field unset rather than failing.
            if(articleKey!=null){
                builder.setArticleKey(articleKey);
            }
            if(commentInfo!=null){
                builder.setCommentInfo(commentInfo);
            }
            requestBytes = builder.build().toByteArray();
        }

        @Override
        public byte[] getRequestData() {
            return requestBytes;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
