/*
 * Builds the gang-up times rank request for a game id under command 1213 and decodes its reply.
 * RequestInfo fixes the game id into an immutable message. ResponseInfo.convert parses mData into
 * response, or into an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetGangUpRankRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetGangUpTimesRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetGangUpTimesRankRsp.parseFrom(mData);
            } catch (IOException e) {
                // The fallback keeps response non-null after convert, so readers get default field
                // values instead of a NullPointerException.
                response = Rank.GetGangUpTimesRankRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1213;
        private final Rank.GetGangUpTimesRankReq request;

        public RequestInfo(int gameId) {
            Rank.GetGangUpTimesRankReq.Builder builder = Rank.GetGangUpTimesRankReq.newBuilder();
            builder.setGameId(gameId);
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
