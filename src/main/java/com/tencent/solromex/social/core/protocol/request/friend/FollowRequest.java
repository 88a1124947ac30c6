/*
 * Follows a user: the constructor packs the target uid and a Friend.FriendFollowSource into a
 * Friend.FollowReq, serializes it at once and passes the same uid as the route id. The reply bytes
 * in mData become a Friend.FollowRsp through convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class FollowRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x12D;

        private byte[] requestData;

        public RequestInfo(long uid, Friend.FriendFollowSource source) {
            Friend.FollowReq.Builder followReqBuilder = Friend.FollowReq.newBuilder();
            followReqBuilder.setUid(uid);
            // source must be non-null, because protobuf builders reject a null enum value with
            // NullPointerException.
            followReqBuilder.setFollowSource(source);

            // Serialized once here, so getRequestData() hands back this same array on every call
            // instead of rebuilding it.
            requestData = followReqBuilder.build().toByteArray();
            // The followed uid also becomes the route id, so the payload and the route always name
            // the same user.
            setRouteId(uid);
        }

        @Override
        public byte[] getRequestData() {
            return requestData;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Friend.FollowRsp response;

        @Override
        public void convert() {
            try {
                response = Friend.FollowRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
