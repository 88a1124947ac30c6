/*
 * Requests follow remarks. It sends a Friend.GetFollowRemarkListReq carrying a client version
 * under CMD_ID. convert() turns the reply in mData into a Friend.GetFollowRemarkListRsp and falls
 * back to an empty message on a parse failure. So once convert() returns, response is not null.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class GetFollowRemarkListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x137;

        private final Friend.GetFollowRemarkListReq request;


        public RequestInfo(long clientVersion) {
            // generate req
            Friend.GetFollowRemarkListReq.Builder builder = Friend.GetFollowRemarkListReq.newBuilder();

            // The version is set as given, with no check on sign.
            builder.setClientVersion(clientVersion);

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

        public Friend.GetFollowRemarkListRsp response;

        @Override
        public void convert() {
            try {
                response = Friend.GetFollowRemarkListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes become a default response with all fields unset instead of null,
                // so readers see no remarks rather than a missing object.
                response = Friend.GetFollowRemarkListRsp.newBuilder().build();
            }
        }
    }

}
