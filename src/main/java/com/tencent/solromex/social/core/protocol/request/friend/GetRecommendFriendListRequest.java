/*
 * Builds the recommended-friends request from a geo position and a last common-friend time, and
 * parses the reply. RequestInfo serializes the fixed message under its command id each time
 * getRequestData() is called; ResponseInfo fills response from mData in convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Recommend;

import java.io.IOException;

public class GetRecommendFriendListRequest {
    public static class ResponseInfo extends BaseResponseInfo{
        public Recommend.GetRecommendFriendListRsp response;
        @Override
        public void convert() {
            try {
                response = Recommend.GetRecommendFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo{
        private final Recommend.GetRecommendFriendListReq request;

        public static final int CMD_ID = 0x0191;

        public RequestInfo(Common.GeoPosition geoPosition, int lastCommonFriendTime) {
            Recommend.GetRecommendFriendListReq.Builder builder = Recommend.GetRecommendFriendListReq.newBuilder();
            // geoPosition must be non-null, because the protobuf setter throws on null.
            builder.setGeoPosition(geoPosition);
            builder.setLastCommonFriendTime(lastCommonFriendTime);
            request  = builder.build();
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
