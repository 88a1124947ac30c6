/*
 * Defines command 2102, a search that takes only a query string, using the Search messages.
 * RequestInfo builds SearchAllReq, and ResponseInfo decodes SearchAllRsp. On a parse error the
 * response falls back to an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Search;

import java.io.IOException;

public class SearchAllArticleRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Search.SearchAllRsp response;
        @Override
        public void convert() {
            try {
                response = Search.SearchAllRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Search.SearchAllRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2102;
        private final Search.SearchAllReq request;

        public RequestInfo(String query) {
            Search.SearchAllReq.Builder builder = Search.SearchAllReq.newBuilder();
            // A null query leaves the field unset, so the request encodes to zero bytes.
            if (query != null) {
                builder.setQuery(query);
            }
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // Encoded on each call from the immutable message built in the constructor.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
