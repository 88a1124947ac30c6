/*
 * Packs an article report for command 1814. RequestInfo fills a ReportArticleReq with the article
 * key, a numeric reason and an optional description. ResponseInfo decodes ReportArticleRsp, and
 * uses an empty message if parsing throws.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class ReportArticleRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.ReportArticleRsp response;
        @Override
        public void convert() {
            try {
                response = Article.ReportArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // The fallback guarantees that response is non-null once convert has run.
                response = Article.ReportArticleRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1814;
        private final Article.ReportArticleReq request;

        public RequestInfo(Common.ArticleKey articleKey,int reason,String desc) {
            Article.ReportArticleReq.Builder builder = Article.ReportArticleReq.newBuilder();
            if(articleKey!=null){
                builder.setArticleKey(articleKey);
            }
            // reason is set unconditionally. Only the object arguments articleKey and desc are
            // guarded against null, because protobuf setters reject null.
            builder.setReason(reason);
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
