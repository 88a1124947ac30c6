/*
 * Builds the common game rank request for command 1217 from a game id, a rank type and an optional
 * rank date type, and decodes its reply. ResponseInfo.convert parses mData into response and
 * substitutes an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetGommonGameRankRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetCommonGameRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetCommonGameRankRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Rank.GetCommonGameRankRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1217;
        private final Rank.GetCommonGameRankReq request;

        public RequestInfo(int gameId, int rankType, Rank.RankDateType rankDateType) {
            Rank.GetCommonGameRankReq.Builder builder = Rank.GetCommonGameRankReq.newBuilder();
            builder.setGameId(gameId);
            // The rankType parameter goes into the gameRankType field; it is an int and is passed
            // without range checks.
            builder.setGameRankType(rankType);
            // Protobuf setters throw on null, so a null rankDateType leaves the field unset and
            // the server sees the field's default.
            if (rankDateType != null) {
                builder.setRankDateType(rankDateType);
            }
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
