/*
 * Pairs an outgoing request for a group id and a hero id with the decoder for its reply, under
 * command 1205. RequestInfo fixes both ids in a message built at construction and serializes it on
 * demand. ResponseInfo decodes mData into a typed response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetGroupHeroRankRequest {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1205;
        /**
         * This message is set once in the constructor, so repeated serialization always yields the
         * same bytes.
         */
        private final Rank.GetGroupHeroRankReq request;

        public RequestInfo(long groupId, int heroId) {
            Rank.GetGroupHeroRankReq.Builder builder = Rank.GetGroupHeroRankReq.newBuilder();
            builder.setGroupId(groupId);
            builder.setHeroId(heroId);
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Returns the literal 1205, which mirrors CMD_ID, so both must be kept in step.
            return 1205;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetGroupHeroRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GetGroupHeroRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }
}
