/*
 * Builds and decodes a Room.GmSmobaResultReq sent as command 911. The request carries an optional
 * route, the winning camp number and an optional list of CampInfo entries. ResponseInfo parses the
 * reply into GmSmobaResultRsp and falls back to an empty message when parsing fails.
 * GmSmobaResultRequestUtil is the caller.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class GmSmobaResultRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 911;
        private final Room.GmSmobaResultReq request;

        public RequestInfo(Common.RouteInfo routeInfo, int winCamp, Iterable<? extends Room.CampInfo> campList) {
            Room.GmSmobaResultReq.Builder builder = Room.GmSmobaResultReq.newBuilder();
            if(routeInfo != null)
                builder.setRouteInfo(routeInfo);
            // winCamp is always set. routeInfo and campList are each skipped when null, because
            // generated protobuf setters reject null.
            builder.setWinCamp(winCamp);
            // A null campList leaves the repeated field empty. Otherwise each CampInfo is appended
            // in iteration order, so two camps yield two entries.
            if(campList != null)
                builder.addAllCampList(campList);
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

        public Room.GmSmobaResultRsp response;

        @Override
        public void convert() {
            try {
                response = Room.GmSmobaResultRsp.parseFrom(mData);
            } catch (IOException e) {
                // After an IOException, response is a default GmSmobaResultRsp rather than null.
                response = Room.GmSmobaResultRsp.newBuilder().build();
            }
        }
    }
}
