/*
 * Builds the group call rank request for one group id under command 1206 and decodes its reply.
 * The group id is a long fixed at construction. ResponseInfo.convert parses the bytes in mData
 * into response.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetGroupCallRankRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Rank.GetGroupCallRankRsp response;

        @Override
        public void convert() {
            try {
                this.response = Rank.GetGroupCallRankRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure is logged through TraceLogger and response is left unassigned,
                // so it is null on a fresh instance. This differs from the sibling Base requests,
                // which fall back to an empty message.
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1206;
        private final Rank.GetGroupCallRankReq request;

        public RequestInfo(long groupId) {
            Rank.GetGroupCallRankReq.Builder builder = Rank.GetGroupCallRankReq.newBuilder();
            builder.setGroupId(groupId);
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
