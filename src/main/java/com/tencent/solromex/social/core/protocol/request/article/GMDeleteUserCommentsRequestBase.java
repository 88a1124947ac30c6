/*
 * Encodes the GM command 1825, which deletes a user's comments, and decodes its reply. Unlike the
 * article-keyed requests, both inputs are primitives, so RequestInfo sets them unconditionally
 * with no null checks. getRequestData reserializes the stored message on each call, and
 * ResponseInfo parses mData into GMDeleteUserCommentsRsp, falling back to an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
 * 协议：后台删除用户的评论
 */
public class GMDeleteUserCommentsRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1825;

        private final Article.GMDeleteUserCommentsReq request;

        public RequestInfo(long deleteUid, int needSendMsg) {
            Article.GMDeleteUserCommentsReq.Builder builder = Article.GMDeleteUserCommentsReq.newBuilder();
            builder.setDeleteUid(deleteUid);
            // Both values are passed through as given with no range check, so any needSendMsg,
            // including 0 or a negative, is sent.
            builder.setNeedSendMsg(needSendMsg);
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
        public Article.GMDeleteUserCommentsRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GMDeleteUserCommentsRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.GMDeleteUserCommentsRsp.newBuilder().build();
            }
        }
    }
}
