/*
 * Builds the delete-article command (1802) as a protobuf DeleteArticleReq and decodes its
 * DeleteArticleRsp reply. RequestInfo gives the bytes and command id through its BaseRequestInfo
 * overrides, and ResponseInfo turns the received mData into a typed response.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class DeleteArticleRequest {

    /**
     * 协议：删除文章
     */
    public static class RequestInfo extends BaseRequestInfo {
        
        public final static int CMD_ID = 1802;
        
        /**
         * Serialized once in the constructor, so every getRequestData call returns the same array.
         */
        private byte[] requestData;

        public RequestInfo(Common.ArticleKey articleKey) {
            Article.DeleteArticleReq.Builder builder = Article.DeleteArticleReq.newBuilder();
            // A null key leaves the field unset, since generated protobuf setters throw on null.
            if (articleKey != null) {
                builder.setArticleKey(articleKey);
            }
            requestData = builder.build().toByteArray();
        }

        @Override
        public byte[] getRequestData() {
            return requestData;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
    
    /**
     * 协议：删除文章
     */
    public static class ResponseInfo extends BaseResponseInfo {
        
        public Article.DeleteArticleRsp response;

        @Override
        public void convert() {
            try {
                response = Article.DeleteArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unparseable payload yields an empty default message instead of an exception.
                response = Article.DeleteArticleRsp.newBuilder().build();
            }
        }
    }
}
