/*
 * Defines the wire format for searching rooms near a geographic position. RequestInfo sends a
 * GeoPosition under a fixed command id. ResponseInfo decodes the reply and exposes the room
 * results as a public list.
 */
package com.tencent.solromex.social.core.protocol.request.lbs;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Lbs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchLbsRoomRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        private Lbs.SearchLbsRoomRsp response;
        /**
         * Starts as an empty list, so readers get an empty list rather than null when the reply
         * has no rooms or cannot be parsed.
         */
        public List<Lbs.LbsRoomResult> mLbsRoomResultList = new ArrayList<>();

        @Override
        public void convert() {
            try {
                response = Lbs.SearchLbsRoomRsp.parseFrom(mData);
                // The list is replaced only when the reply holds at least one room; with zero
                // rooms the initial empty list stays.
                if (response != null && response.getLbsRoomListCount() > 0) {
                    mLbsRoomResultList = response.getLbsRoomListList();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        private final Lbs.SearchLbsRoomReq request;

        public static final int CMD_ID = 704;

        public RequestInfo(Common.GeoPosition geoPosition) {
            Lbs.SearchLbsRoomReq.Builder builder = Lbs.SearchLbsRoomReq.newBuilder();
            // geoPosition must be non-null, because protobuf setters throw on null.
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
