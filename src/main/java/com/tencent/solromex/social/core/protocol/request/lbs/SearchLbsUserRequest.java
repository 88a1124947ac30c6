/*
 * Defines the wire format for searching users near a geographic position. RequestInfo sends the
 * position and a result count capped at 100 under a fixed command id. ResponseInfo exposes the
 * returned user results as a public list.
 */
package com.tencent.solromex.social.core.protocol.request.lbs;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Lbs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchLbsUserRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        private Lbs.SearchLbsUserRsp response;
        /**
         * Defaults to an empty list, which remains in place if parsing fails.
         */
        public List<Lbs.LbsUserResult> mLbsUserList = new ArrayList<>();

        @Override
        public void convert() {
            try {
                response = Lbs.SearchLbsUserRsp.parseFrom(mData);
                if (response != null) {
                    // The list is replaced whenever parsing succeeds, even when the result list is
                    // empty.
                    mLbsUserList = response.getLbsResultsList();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        private final Lbs.SearchLbsUserReq request;

        public static final int CMD_ID = 702;

        public RequestInfo(Common.GeoPosition pos, int count) {
            Lbs.SearchLbsUserReq.Builder builder = Lbs.SearchLbsUserReq.newBuilder();
            builder.setGeoPosition(pos);
            // Caps the count at 100, so 250 becomes 100 and 30 stays 30. Zero and negative values
            // pass through unchanged.
            builder.setCount(count <= 100? count:100);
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
