/*
 * Requests a friend list for a role. It builds a CfmRoleInfoOuterClass.GetCfmFriendListReq from an
 * optional role id and a client version, sent under CMD_ID. convert() parses the reply in mData
 * into a GetCfmFriendListRsp and substitutes an empty message when parsing fails. So once
 * convert() returns, response is not null for GetCfmFriendListRequestUtil callers.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;

import java.io.IOException;

public class GetCfmFriendListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x205;

        private final CfmRoleInfoOuterClass.GetCfmFriendListReq request;


        public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion) {
            // generate req
            CfmRoleInfoOuterClass.GetCfmFriendListReq.Builder builder = CfmRoleInfoOuterClass.GetCfmFriendListReq.newBuilder();
            // A null roleId leaves the role field unset instead of reaching the builder, which
            // would throw NullPointerException; clientVersion is set in either case.
            if (roleId != null) {
                builder.setRoleId(roleId);
            }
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

        public CfmRoleInfoOuterClass.GetCfmFriendListRsp response;

        @Override
        public void convert() {
            try {
                response = CfmRoleInfoOuterClass.GetCfmFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes give a default response with every field unset, not null.
                response = CfmRoleInfoOuterClass.GetCfmFriendListRsp.newBuilder().build();
            }
        }

    }
}
