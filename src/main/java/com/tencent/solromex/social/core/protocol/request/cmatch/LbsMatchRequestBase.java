/*
 * Turns a location match call into protobuf bytes and back. RequestInfo fills an LbsMatchReq from
 * an optional position and game id list and serializes it under command 2307. ResponseInfo parses
 * the reply bytes into an LbsMatchRsp.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;
import solromex.Common;

import java.io.IOException;

public class LbsMatchRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 2307;

        private final Cmatch.LbsMatchReq request;

        public RequestInfo(Common.GeoPosition geoPosition, Iterable<? extends Integer> gameidList) {
            Cmatch.LbsMatchReq.Builder builder = Cmatch.LbsMatchReq.newBuilder();
            // A null argument leaves its field unset instead of reaching the builder, whose
            // setters reject null. An empty list just adds nothing.
            if (geoPosition != null)
                builder.setGeoPosition(geoPosition);
            if (gameidList != null)
                builder.addAllGameIdList(gameidList);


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

    public static class ResponseInfo extends BaseResponseInfo {
        public Cmatch.LbsMatchRsp response;

        @Override
        public void convert() {
            try {
                // Bytes that fail to parse give an empty default message instead of leaving
                // response unset.
                this.response = Cmatch.LbsMatchRsp.parseFrom(mData);
            } catch (IOException e) {
                this.response = Cmatch.LbsMatchRsp.newBuilder().build();
            }
        }
    }

}
