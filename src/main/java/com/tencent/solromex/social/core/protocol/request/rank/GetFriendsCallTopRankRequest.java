/*
 * Builds the request for the friends call top rank under command 1203 and decodes its reply.
 * RequestInfo carries no fields, and ResponseInfo.convert parses the bytes in mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetFriendsCallTopRankRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetFriendsCallTopRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetFriendsCallTopRankRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the exception is logged through TraceLogger and response is
                // not assigned. On a fresh instance it stays null, so callers must check before
                // reading fields.
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1203;
        private final Rank.GetFriendsCallTopRankReq request;

        public RequestInfo() {
            Rank.GetFriendsCallTopRankReq.Builder builder = Rank.GetFriendsCallTopRankReq.newBuilder();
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
