/*
 * Builds the game times rank request for command 1208 and decodes its reply. RequestInfo sets no
 * fields, and ResponseInfo.convert parses mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetGameTimesRankListRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetGameTimesRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetGameTimesRankRsp.parseFrom(mData);
            } catch (IOException e) {
                // When parsing fails, response becomes an empty default message. It is non-null
                // after convert, but a failed parse looks the same as an empty reply.
                response = Rank.GetGameTimesRankRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1208;
        private final Rank.GetGameTimesRankReq request;

        public RequestInfo() {
            Rank.GetGameTimesRankReq.Builder builder = Rank.GetGameTimesRankReq.newBuilder();
            // Built once at construction; the immutable message is reserialized on every
            // getRequestData call.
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
