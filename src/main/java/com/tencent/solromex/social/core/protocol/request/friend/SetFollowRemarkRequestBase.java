/*
 * Builds the request that sets a remark for a target uid and decodes its reply. RequestInfo fixes
 * the message at construction and serializes it under its command id; ResponseInfo parses mData
 * into response when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class SetFollowRemarkRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public Friend.SetFollowRemarkRsp response;
        @Override
        public void convert() {
            try {
                response = Friend.SetFollowRemarkRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes fall back to an empty message, so response is non-null after
                // convert().
                response = Friend.SetFollowRemarkRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        private final Friend.SetFollowRemarkReq request;

        public static final int CMD_ID = 0x0136;

        public RequestInfo(long toUid, String remarkName) {
            Friend.SetFollowRemarkReq.Builder builder = Friend.SetFollowRemarkReq.newBuilder();

            builder.setToUid(toUid);
            // A null remark is skipped because protobuf string setters throw on null; the remark
            // field is then left unset.
            if (remarkName != null) {
                builder.setRemark(remarkName);
            }

            request = builder.build();
        }

        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
