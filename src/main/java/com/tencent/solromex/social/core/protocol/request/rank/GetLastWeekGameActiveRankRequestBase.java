/*
 * Defines command 1212 for a last-week ranking query that takes no arguments. RequestInfo builds
 * an empty message once and serializes it on demand. ResponseInfo decodes mData into a typed
 * response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetLastWeekGameActiveRankRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1212;
        /**
         * This message is built once and shared by every serialization call.
         */
        private final Rank.GMGetLastWeekGameTimesRankReq request;

        public RequestInfo() {
            // No setter is called, so every field of the request keeps its default value.
            Rank.GMGetLastWeekGameTimesRankReq.Builder builder = Rank.GMGetLastWeekGameTimesRankReq.newBuilder();
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Mirrors CMD_ID, so the two must change together.
            return 1212;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GMGetLastWeekGameTimesRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GMGetLastWeekGameTimesRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                this.response = Rank.GMGetLastWeekGameTimesRankRsp.newBuilder().build();
            }
        }
    }
}
