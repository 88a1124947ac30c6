/*
 * Requests location-based recommendations. It wraps a Common.GeoPosition in a
 * Recommend.GetLbsRecomendListReq sent under CMD_ID. convert() decodes the reply bytes in mData
 * into a Recommend.GetLbsRecomendListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Recommend;

import java.io.IOException;

public class GetLbsRecomendListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x193;

        private final Recommend.GetLbsRecomendListReq request;

        public RequestInfo(Common.GeoPosition geoPosition) {

            // generate req
            Recommend.GetLbsRecomendListReq.Builder builder = Recommend.GetLbsRecomendListReq.newBuilder();

            // geoPosition must be non-null, because the protobuf builder throws
            // NullPointerException on a null message and nothing checks it first.
            builder.setGeoPosition(geoPosition);

            // The request is fixed here, and getRequestData() serializes it anew on each call.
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

        public Recommend.GetLbsRecomendListRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetLbsRecomendListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
