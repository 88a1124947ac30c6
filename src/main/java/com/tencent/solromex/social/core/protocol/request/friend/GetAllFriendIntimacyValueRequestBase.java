/*
 * Queries intimacy values for all friends by sending an empty
 * Recommend.GetAllFriendIntimacyValueReq under CMD_ID, and decodes the reply in mData into a
 * Recommend.GetAllFriendIntimacyValueRsp. Unlike the classes here that only print the trace,
 * convert() falls back to a default message. So once convert() returns, response is not null, and
 * GetAllFriendIntimacyValueRequestUtil callers can read it directly.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

// Intimacy--亲密度
public class GetAllFriendIntimacyValueRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x19C;

        private final Recommend.GetAllFriendIntimacyValueReq request;

        public RequestInfo() {
            // generate req
            Recommend.GetAllFriendIntimacyValueReq.Builder builder = Recommend.GetAllFriendIntimacyValueReq.newBuilder();

            // No fields are set, so the serialized payload is empty and only the command
            // identifies the request.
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

        public Recommend.GetAllFriendIntimacyValueRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetAllFriendIntimacyValueRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes yield an empty default response with every field at its default,
                // rather than null.
                response = Recommend.GetAllFriendIntimacyValueRsp.newBuilder().build();
            }
        }
    }
}
