/*
 * Defines command 1210, which reports one game result. RequestInfo packs a game id, a score, a
 * start timestamp, a duration, two optional strings and an optional integer list into a message
 * built once at construction. ResponseInfo decodes the reply bytes in mData when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class ReportSingleGameScoreRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1210;
        /**
         * This message is fixed at construction, so repeated serialization yields the same bytes.
         */
        private final Rank.ReportSingleGameScoreReq request;

        public RequestInfo(int gameId, int score, int startTimestamp, int gameDuration, String webVersion, String extraInfo, Iterable<? extends Integer> dataList) {
            Rank.ReportSingleGameScoreReq.Builder builder = Rank.ReportSingleGameScoreReq.newBuilder();
            builder.setGameId(gameId);
            builder.setScore(score);
            builder.setStartTimestamp(startTimestamp);
            builder.setGameDuration(gameDuration);
            // A null string skips its setter and leaves that field at its default. For example,
            // null webVersion with a non-null extraInfo sets only extraInfo.
            if (webVersion != null) {
                builder.setWebVersion(webVersion);
            }
            if (extraInfo != null) {
                builder.setExtraInfo(extraInfo);
            }
            // A null list adds nothing, and a non-null list has each of its elements appended in
            // iteration order. For example, 3, 1, 4 becomes a repeated field of three entries.
            if (dataList != null) {
                builder.addAllDataList(dataList);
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
            return 1210;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.ReportSingleGameScoreRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.ReportSingleGameScoreRsp.parseFrom(this.mData);
            } catch (IOException e) {
                this.response = Rank.ReportSingleGameScoreRsp.newBuilder().build();
            }
        }
    }
}
