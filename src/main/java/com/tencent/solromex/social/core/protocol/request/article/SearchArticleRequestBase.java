/*
 * Defines command 2101, a paged article search using the Search messages. RequestInfo builds
 * SearchArticleReq from a query, a page id and a type. ResponseInfo decodes SearchArticleRsp, and
 * uses an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Search;

import java.io.IOException;

public class SearchArticleRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Search.SearchArticleRsp response;
        @Override
        public void convert() {
            try {
                response = Search.SearchArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // The fallback keeps response non-null after convert runs.
                response = Search.SearchArticleRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2101;
        private final Search.SearchArticleReq request;

        public RequestInfo(String query,int pageId,int type) {
            Search.SearchArticleReq.Builder builder = Search.SearchArticleReq.newBuilder();
            // Only query is null-checked; pageId and type are primitives and are always set.
            if (query != null) {
                builder.setQuery(query);
            }
            builder.setPageId(pageId);
            builder.setType(type);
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
