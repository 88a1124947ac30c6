/*
 * Builds the protobuf request for a Qsm role's friend list and decodes the matching reply.
 * RequestInfo fixes the message at construction and serializes it on demand under its command id;
 * ResponseInfo turns the bytes in mData into response when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.QsmRoleInfoOuterClass;

import java.io.IOException;

public class GetQsmFriendListRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {
        public QsmRoleInfoOuterClass.GetQsmFriendListRsp response;

        @Override
        public void convert() {
            try {
                response = QsmRoleInfoOuterClass.GetQsmFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes fall back to an empty message, so response is never left null
                // after convert().
                response = QsmRoleInfoOuterClass.GetQsmFriendListRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        private final QsmRoleInfoOuterClass.GetQsmFriendListReq request;

        public static final int CMD_ID = 528;

        public RequestInfo(QsmRoleInfoOuterClass.QsmRoleId roleId, long clientVersion) {
            QsmRoleInfoOuterClass.GetQsmFriendListReq.Builder builder = QsmRoleInfoOuterClass.GetQsmFriendListReq.newBuilder();
            // Protobuf setters throw on null, so a missing role id leaves the field unset rather
            // than failing construction.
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
