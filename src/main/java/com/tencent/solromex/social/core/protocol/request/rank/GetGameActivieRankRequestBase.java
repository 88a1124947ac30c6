/*
 * Builds the game active rank request for command 1216, with an optional rank date type, and
 * decodes its reply. RequestInfo fixes the request at construction. ResponseInfo.convert parses
 * mData into response and falls back to an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Rank;

import java.io.IOException;

public class GetGameActivieRankRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetGameActiveRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetGameActiveRankRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Rank.GetGameActiveRankRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1216;
        private final Rank.GetGameActiveRankReq request;

        public RequestInfo(Rank.RankDateType rankDateType) {
            Rank.GetGameActiveRankReq.Builder builder = Rank.GetGameActiveRankReq.newBuilder();
            // Protobuf builder setters reject null with a NullPointerException. A null
            // rankDateType therefore leaves the field unset, and the server receives its default
            // value.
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
