/*
 * Encodes the comment list command (1809) and decodes its reply. RequestInfo packs an optional
 * ArticleKey and four scalar fields into GetArticleCommentListReq, which is built once and
 * serialized again on each getRequestData call. ResponseInfo parses mData into
 * GetArticleCommentListRsp, or an empty message if parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 协议：获取评论列表
 */
public class GetCommentListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1809;

        private final Article.GetArticleCommentListReq request;

        public RequestInfo(Common.ArticleKey articleKey, int reqType, int num, long commentId, long clientVersion) {
            Article.GetArticleCommentListReq.Builder builder = Article.GetArticleCommentListReq.newBuilder();
            // Only the key is null-checked; the scalar fields below cannot be null.
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }
            // reqType, num, commentId and clientVersion are set as given with no range or
            // consistency check, so for example a num of 0 is sent as 0.
            builder.setReqType(reqType);
            builder.setNum(num);
            builder.setCommentId(commentId);
            builder.setClientVersion(clientVersion);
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
        public Article.GetArticleCommentListRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetArticleCommentListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.GetArticleCommentListRsp.newBuilder().build();
            }
        }
    }
}
