/*
 * Builds a batch request carrying a list of long ids and parses its reply. RequestInfo puts the
 * whole list into the protobuf message at construction; ResponseInfo fills response from mData in
 * convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;
import java.util.List;

public class MultiFollowRequest {
    public static class ResponseInfo extends BaseResponseInfo {
        public Friend.MultiFollowRsp response;
        @Override
        public void convert() {
            try {
                response = Friend.MultiFollowRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        private final Friend.MultiFollowReq request;

        public static final int CMD_ID = 0x0135;

        public RequestInfo(List<Long> followList) {
            Friend.MultiFollowReq.Builder builder = Friend.MultiFollowReq.newBuilder();
            // An empty list produces a request with no ids; a null list or a null element makes
            // the protobuf builder throw.
            builder.addAllFollowList(followList);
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
