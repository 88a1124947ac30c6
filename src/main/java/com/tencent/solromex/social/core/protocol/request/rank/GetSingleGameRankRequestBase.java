/*
 * Defines command 1211 for a single-game ranking query. RequestInfo packs a game id and an
 * optional date type into a message built once at construction. ResponseInfo decodes mData into a
 * typed response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetSingleGameRankRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1211;
        /**
         * This message is fixed at construction, so serialization always yields the same content.
         */
        private final Rank.GetSingleGameRankReq request;

        public RequestInfo(int gameId, Rank.RankDateType rankDateType) {
            Rank.GetSingleGameRankReq.Builder builder = Rank.GetSingleGameRankReq.newBuilder();
            builder.setGameId(gameId);
            // A null date type skips the setter, leaving that field at its default. For example,
            // game id 7 with null sends only the game id.
            if (rankDateType != null) {
                builder.setRankDateType(rankDateType);
            }
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Returns the same value as CMD_ID, so the two must change together.
            return 1211;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetSingleGameRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GetSingleGameRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                this.response = Rank.GetSingleGameRankRsp.newBuilder().build();
            }
        }
    }
}
