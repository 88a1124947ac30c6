/*
 * Wraps the request that unfollows one uid and decodes its reply. RequestInfo serializes the
 * message once in its constructor and caches the bytes, so getRequestData() returns the same array
 * each time; ResponseInfo parses mData in convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class UnFollowRequest {
    public static class RequestInfo extends BaseRequestInfo {
        final public static int CMD_ID = 0x012e;
        private byte[] requestData;

        public RequestInfo(long uid) {
            Friend.UnfollowReq.Builder builder = Friend.UnfollowReq.newBuilder();
            builder.setUid(uid);
            requestData = builder.build().toByteArray();
            // The target uid also serves as the route id set on the base request.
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
        public Friend.UnfollowRsp response;

        @Override
        public void convert() {
            try {
                response = Friend.UnfollowRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
