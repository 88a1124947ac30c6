/*
 * Fetches the block list. The request sent under command 0x133 is a Friend.GetBlackListReq
 * carrying the caller's clientVersion. The reply bytes in mData are parsed into a
 * Friend.GetBlackListRsp through convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.squareup.wire.Wire;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class GetBlackListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        private Friend.GetBlackListReq req;

        public RequestInfo(long clientVersion) {
            // clientVersion is always set, including zero or negative values, unlike
            // GetFollowListRequest, which skips negatives.
            req = Friend.GetBlackListReq.newBuilder().setClientVersion(clientVersion).build();
        }

        @Override
        public byte[] getRequestData() {
            return req.toByteArray();
        }

        @Override
        public int getCommand() {
            return 0x133;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Friend.GetBlackListRsp response;

        @Override
        public void convert() {
            try {
                new Wire();
                response = Friend.GetBlackListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
