/*
 * Defines command 1214 for a game ranking query by game id and season id. RequestInfo builds its
 * message once at construction and serializes it on demand. ResponseInfo decodes mData into a
 * typed response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetWebGameRankRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1214;
        /**
         * This message is fixed at construction, and every getRequestData call serializes it anew.
         */
        private final Rank.GetWebGameRankReq request;

        public RequestInfo(int gameId, int seasonId) {
            Rank.GetWebGameRankReq.Builder builder = Rank.GetWebGameRankReq.newBuilder();
            builder.setGameId(gameId);
            // Both ids are always set, so zero is sent as an explicit value here.
            builder.setSeasonId(seasonId);
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Mirrors CMD_ID, so keep both numbers in step.
            return 1214;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetWebGameRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GetWebGameRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                this.response = Rank.GetWebGameRankRsp.newBuilder().build();
            }
        }
    }
}
