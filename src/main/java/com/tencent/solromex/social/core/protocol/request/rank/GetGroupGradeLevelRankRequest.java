/*
 * Pairs an outgoing request for one group id with the decoder for its reply, under command 1204.
 * RequestInfo builds its message once, in the constructor, and serializes it on demand.
 * ResponseInfo turns the raw bytes in mData into a typed response when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetGroupGradeLevelRankRequest {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1204;
        /**
         * This message is built once in the constructor and never replaced, so every
         * getRequestData call serializes the same content.
         */
        private final Rank.GetGroupGradeLevelRankReq request;

        public RequestInfo(long groupId) {
            Rank.GetGroupGradeLevelRankReq.Builder builder = Rank.GetGroupGradeLevelRankReq.newBuilder();
            builder.setGroupId(groupId);
            this.request = builder.build();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo
        public int getCommand() {
            // Returns the literal 1204, the same value as CMD_ID, so the two must be changed
            // together.
            return 1204;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetGroupGradeLevelRankRsp response;

        @Override // com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo
        public void convert() {
            try {
                this.response = Rank.GetGroupGradeLevelRankRsp.parseFrom(this.mData);
            } catch (IOException e) {
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }
}
