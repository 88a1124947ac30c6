/*
 * Builds the article active rank request for command 1209 and decodes its reply. The request
 * carries no fields, so every RequestInfo serializes the same payload. ResponseInfo.convert parses
 * mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetArticleActiveRankRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetArticleActiveRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetArticleActiveRankRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse leaves response as an empty default message instead of null, so
                // later field reads do not throw.
                response = Rank.GetArticleActiveRankRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1209;
        private final Rank.GetArticleActiveRankReq request;

        public RequestInfo() {
            Rank.GetArticleActiveRankReq.Builder builder = Rank.GetArticleActiveRankReq.newBuilder();
            // Built once here; getRequestData reserializes this same message on each call.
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
