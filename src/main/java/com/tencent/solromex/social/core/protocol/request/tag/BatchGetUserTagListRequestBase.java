/*
 * Encodes a request for the tag lists of many users at once as command 120 and decodes the reply.
 * Every uid in the given iterable is copied into the message when RequestInfo is built, and
 * convert later parses the raw reply bytes.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class BatchGetUserTagListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 120;

        private final Profile.BatchGetUserTagListReq request;

        public RequestInfo(Iterable<? extends Long> uids) {

            Profile.BatchGetUserTagListReq.Builder request = Profile.BatchGetUserTagListReq.newBuilder();
            // Protobuf builders reject a null collection, so a null uids is skipped and the
            // request goes out with an empty id list.
            if (uids != null) {
                request.addAllUidList(uids);
            }
            this.request = request.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.BatchGetUserTagListRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.BatchGetUserTagListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.BatchGetUserTagListRsp.newBuilder().build();
            }
        }
    }

}
