/*
 * Wraps the request and the response for command 1827, which deletes an article by a long tid.
 * Unlike the wrappers that keep a message object, RequestInfo serializes its DelArticleByTidReq to
 * bytes once, in the constructor. ResponseInfo parses the reply in mData into a DelArticleByTidRsp
 * during convert.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class DeleteArticleByTidRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.DelArticleByTidRsp response;

        @Override
        public void convert() {
            try {
                response = Article.DelArticleByTidRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unparseable reply becomes an empty default message, so response is non-null
                // after convert.
                response = Article.DelArticleByTidRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 1827;
        /**
         * Holds the finished wire bytes, so no serialization happens when getRequestData is
         * called.
         */
        private byte[] requestData;

        public RequestInfo(long tid) {
            Article.DelArticleByTidReq.Builder builder = Article.DelArticleByTidReq.newBuilder();
            builder.setTid(tid);
            requestData = builder.build().toByteArray();

        }

        @Override
        public byte[] getRequestData() {
            // The same array instance is returned on every call, so a caller that writes into it
            // changes what later calls return.
            return requestData;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
