/*
 * Toggles do-not-disturb for a group. RequestInfo encodes the group id and the boolean as a 1/0
 * status in a SetUserGroupDisturbReq under command 1008. ResponseInfo only parses the reply into
 * its public rsp field.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

//设置讨论组免打扰
public class SetGroupDisturbRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Group.SetUserGroupDisturbRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.SetUserGroupDisturbRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.SetUserGroupDisturbReq.Builder builder = Group.SetUserGroupDisturbReq.newBuilder();

        public RequestInfo(long groupId, boolean disturb) {
            // The wire field is an int, so true becomes 1 and false becomes 0; no other value is
            // ever sent.
            builder.setGroupId(groupId).setDisturbStatus(disturb ? 1 : 0);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1008;
        }
    }
}
