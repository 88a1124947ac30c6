/*
 * Uses the same command 1803 and message types as PublishCommentRequest. Here RequestInfo keeps
 * the built PublishCommentReq and serializes it anew on each getRequestData call. ResponseInfo
 * parses the reply bytes into PublishCommentRsp and falls back to an empty message on failure.
 * PublishCommentRequestUtil uses these nested types.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class PublishCommentRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.PublishCommentRsp response;
        @Override
        public void convert() {
            try {
                response = Article.PublishCommentRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.PublishCommentRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1803;
        private final Article.PublishCommentReq request;

        public RequestInfo(Common.ArticleKey articleKey,Article.CommentInfo commentInfo) {
            Article.PublishCommentReq.Builder builder = Article.PublishCommentReq.newBuilder();
            // Either argument may be null, and its field is then left out of the message.
            if(articleKey!=null){
                builder.setArticleKey(articleKey);
            }
            if(commentInfo!=null){
                builder.setCommentInfo(commentInfo);
            }
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // Each call allocates a fresh array, because the immutable message is encoded on
            // demand.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
