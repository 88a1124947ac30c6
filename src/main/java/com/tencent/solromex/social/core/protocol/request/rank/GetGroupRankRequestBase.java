/*
 * Defines command 1218 for a group ranking query. RequestInfo packs a group id, a game id, an
 * optional rank type and a season id into a message built once at construction. ResponseInfo
 * decodes the reply bytes in mData into a typed response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetGroupRankRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1218;
        /**
         * This message is fixed at construction and reused by every getRequestData call.
         */
        private final Rank.GetGroupRankReq request;

        public RequestInfo(long groupId, int gameId, Rank.GameRankType gameRankType, int seasonId) {
            Rank.GetGroupRankReq.Builder builder = Rank.GetGroupRankReq.newBuilder();
            builder.setGroupId(groupId);
            builder.setGameId(gameId);
            // A null rank type skips the setter, so that field keeps the message's default value
            // while the other three fields are still set.
            if (gameRankType != null) {
                builder.setGameRankType(gameRankType);
            }
            builder.setSeasonId(seasonId);
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Returns the same number as CMD_ID, so keep both in step.
            return 1218;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetGroupRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GetGroupRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                this.response = Rank.GetGroupRankRsp.newBuilder().build();
            }
        }
    }
}
