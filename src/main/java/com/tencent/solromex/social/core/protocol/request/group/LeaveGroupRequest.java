/*
 * Sends a leave-group request. RequestInfo serializes the group id into a LeaveGroupReq under
 * command 1007. ResponseInfo decodes the reply into a package-private field that no getter
 * exposes.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

public class LeaveGroupRequest {
    public static class ResponseInfo extends BaseResponseInfo {
        Group.CreateGroupRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.CreateGroupRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.LeaveGroupReq.Builder builder = Group.LeaveGroupReq.newBuilder();

        public RequestInfo(Long groupId) {
            // groupId is a boxed Long, so passing null throws NullPointerException when it is
            // unboxed here.
            builder.setGroupId(groupId);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1007;
        }
    }
}
