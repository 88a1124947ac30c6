/*
 * Queries intimacy values for chosen uids. It puts them into a Recommend.GetFriendIntimacyValueReq
 * sent under CMD_ID. convert() decodes the reply in mData into a
 * Recommend.GetFriendIntimacyValueRsp, using an empty message when parsing fails. So once
 * convert() returns, response is not null for GetFriendIntimacyValueRequestUtil callers.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

// Intimacy--亲密度
public class GetFriendIntimacyValueRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x19D;

        private final Recommend.GetFriendIntimacyValueReq request;

        public RequestInfo(Iterable<? extends Long> uid) {
            // generate req
            Recommend.GetFriendIntimacyValueReq.Builder builder = Recommend.GetFriendIntimacyValueReq.newBuilder();

            // A null iterable sends a request with no uids, while null elements inside a non-null
            // iterable make the protobuf builder throw NullPointerException.
            if (uid != null) {
                builder.addAllUid(uid);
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

        public Recommend.GetFriendIntimacyValueRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetFriendIntimacyValueRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes produce a default response rather than null.
                response = Recommend.GetFriendIntimacyValueRsp.newBuilder().build();
            }
        }

    }
}
