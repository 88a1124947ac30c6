/*
 * Wraps the request for a top rank list of a chosen rank type and its reply. RequestInfo stores
 * the type's enum number in the request and reports command id -1. ResponseInfo parses the
 * returned bytes into a GetTopRankListRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetTopRankListRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetTopRankListRsp response;

        /**
         * On an IOException the error is only logged, and response keeps its earlier value, which
         * is null on a new instance.
         */
        @Override
        public void convert() {
            try {
                response = Rank.GetTopRankListRsp.parseFrom(mData);
            } catch (IOException e) {
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        final public static int CMD_ID = -1;
        private final Rank.GetTopRankListReq request;

        /**
         * area_type must be non-null because getNumber is called on it; the request carries the
         * numeric enum value, not the enum itself.
         */
        public RequestInfo(Rank.RankType area_type){
            Rank.GetTopRankListReq.Builder builder = Rank.GetTopRankListReq.newBuilder();

            builder.setRankType(area_type.getNumber());

            this.request = builder.build();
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
