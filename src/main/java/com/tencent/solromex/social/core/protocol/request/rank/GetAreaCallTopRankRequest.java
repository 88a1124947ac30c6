/*
 * Wraps the request for the area top-rank list and its reply. RequestInfo puts the given region
 * value into the request's area code field and reports command id -1. ResponseInfo parses the
 * returned mData bytes into a GetAreaCallTopRankRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.Rank;

import java.io.IOException;

public class GetAreaCallTopRankRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Rank.GetAreaCallTopRankRsp response;

        /**
         * Unlike the article delete wrappers, a parse failure only logs the exception. response
         * then keeps whatever value it had, which is null on a fresh instance, so readers must
         * check for null.
         */
        @Override
        public void convert() {
            try {
                response = Rank.GetAreaCallTopRankRsp.parseFrom(mData);
            } catch (IOException e) {
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        final public static int CMD_ID = -1;
        private final Rank.GetAreaCallTopRankReq request;

        /**
         * gameRegionType is copied as-is into the area code field, with no range check.
         */
        public RequestInfo(int gameRegionType){
            Rank.GetAreaCallTopRankReq.Builder builder = Rank.GetAreaCallTopRankReq.newBuilder();

            builder.setAreaCode(gameRegionType);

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
