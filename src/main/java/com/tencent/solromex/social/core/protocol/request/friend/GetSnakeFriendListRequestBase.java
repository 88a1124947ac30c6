/*
 * Builds the protobuf request for a Snake role's friend list and decodes the reply, following the
 * same shape as the Qsm variant but with Snake message types. RequestInfo fixes the message at
 * construction and serializes it under its command id; ResponseInfo parses mData into response
 * when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class GetSnakeFriendListRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public SnakeRoleInfoOuterClass.GetSnakeFriendListRsp response;

        @Override
        public void convert() {
            try {
                response = SnakeRoleInfoOuterClass.GetSnakeFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes yield an empty message instead of null, so callers can read
                // default field values without a null check.
                response = SnakeRoleInfoOuterClass.GetSnakeFriendListRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        private final SnakeRoleInfoOuterClass.GetSnakeFriendListReq request;

        public static final int CMD_ID = 0x020C;

        public RequestInfo(SnakeRoleInfoOuterClass.SnakeRoleId roleId, long clientVersion) {
            SnakeRoleInfoOuterClass.GetSnakeFriendListReq.Builder builder = SnakeRoleInfoOuterClass.GetSnakeFriendListReq.newBuilder();
            // A null roleId is skipped because protobuf setters throw on null; the field then
            // stays unset.
            if (roleId != null) {
                builder.setRoleId(roleId);
            }

            builder.setClientVersion(clientVersion);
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
