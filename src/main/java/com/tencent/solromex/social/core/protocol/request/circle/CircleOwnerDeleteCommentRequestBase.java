/*
 * Wraps the circle owner's delete-comment call as a request/response pair for the socket layer.
 * RequestInfo builds an immutable protobuf request from an article key, two comment ids and a
 * message flag, and exposes it as bytes under a fixed command number. ResponseInfo turns the reply
 * bytes back into the matching protobuf response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class CircleOwnerDeleteCommentRequestBase {

	public static class ResponseInfo extends BaseResponseInfo {

        public Article.CircleOwnerDeleteCommentRsp response;

        @Override
        public void convert() {
            // A malformed payload stores an empty default response instead of throwing, so a
            // failed parse looks like a reply with every field unset.
            try {
                response = Article.CircleOwnerDeleteCommentRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.CircleOwnerDeleteCommentRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{

        public static final int CMD_ID = 1844;

        private final Article.CircleOwnerDeleteCommentReq request;

        /**
         * A null articleKey skips setArticleKey, whose generated setter would throw a
         * NullPointerException on null, and leaves the key unset; the ids and flag are always set
         * as passed.
         */
        public RequestInfo(Common.ArticleKey articleKey, long commentId, long subCommentId, int needSendMsg){
            Article.CircleOwnerDeleteCommentReq.Builder builder = Article.CircleOwnerDeleteCommentReq.newBuilder();
            
            if(articleKey != null){
                builder.setArticleKey(articleKey);
            }
            builder.setCommentId(commentId);
            builder.setSubCommentId(subCommentId);
            builder.setNeedSendMsg(needSendMsg);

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
