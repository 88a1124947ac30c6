/*
 * Defines the command that fetches details for several news items in one call. RequestInfo adds
 * every given NewsContent to a BatchGetNewsInfoReq and serializes it on demand.
 * ResponseInfo.convert parses mData into a BatchGetNewsInfoRsp and falls back to an empty reply
 * when parsing fails. BatchGetNewsInfoRequestUtil builds these and submits them.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
 * 获得文章信息
 */
public class BatchGetNewsInfoRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 0x72c;
        private final Article.BatchGetNewsInfoReq request;

        public RequestInfo(Iterable<? extends Common.NewsContent> newslist) {
            Article.BatchGetNewsInfoReq.Builder builder = Article.BatchGetNewsInfoReq.newBuilder();
            // A null list sends a request with an empty news list; addAllNewsList would throw on
            // null.
            if (newslist != null) {
                builder.addAllNewsList(newslist);
            }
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
        // 需要将二进制pb反序列化成对象
        public Article.BatchGetNewsInfoRsp response;

        @Override
        public void convert() {
            try {
                this.response = Article.BatchGetNewsInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes give an empty default reply, never null.
                Article.BatchGetNewsInfoRsp.Builder builder = Article.BatchGetNewsInfoRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
