/*
 * Defines the wire format for reporting the user's geographic position. RequestInfo wraps a
 * GeoPosition in a protobuf request under a fixed command id, and ResponseInfo decodes the reply.
 */
package com.tencent.solromex.social.core.protocol.request.lbs;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Lbs;

import java.io.IOException;

public class ReportLbsUserRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Lbs.ReportLbsUserRsp response;

        @Override
        public void convert() {
            try {
                // On a parse failure the stack trace is printed and response stays null, so code
                // reading response must check it for null.
                response = Lbs.ReportLbsUserRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        private final Lbs.ReportLbsUserReq request;

        public static final int CMD_ID = 701;

        public RequestInfo(Common.GeoPosition geoPosition) {
            Lbs.ReportLbsUserReq.Builder builder = Lbs.ReportLbsUserReq.newBuilder();
            // geoPosition must be non-null, since protobuf setters throw a NullPointerException on
            // null.
            builder.setGeoPosition(geoPosition);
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
