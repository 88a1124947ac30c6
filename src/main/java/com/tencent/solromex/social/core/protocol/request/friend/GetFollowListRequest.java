/*
 * Requests the follow list. It sends a Friend.GetFollowListReq under CMD_ID, optionally stamped
 * with a client version. convert() decodes the reply bytes in mData into a
 * Friend.GetFollowListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class GetFollowListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x12F;

        private final Friend.GetFollowListReq request;

        public RequestInfo(long clientVersion) {

            // generate req
            Friend.GetFollowListReq.Builder builder = Friend.GetFollowListReq.newBuilder();
            // Negative versions leave the field unset: clientVersion -1 builds a request without
            // it, while 0 or 5 is set on the builder.
            if (clientVersion >= 0) {
                builder.setClientVersion(clientVersion);
            }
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

        public Friend.GetFollowListRsp response;

        @Override
        public void convert() {
            try {
                response = Friend.GetFollowListRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure prints the trace and leaves response null on a first call.
                e.printStackTrace();
            }
        }
    }


}
