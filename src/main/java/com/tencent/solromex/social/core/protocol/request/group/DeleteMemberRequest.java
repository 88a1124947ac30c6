/*
 * Removes members from a group. RequestInfo serializes the group id and the ids to drop into a
 * DeleteMemberReq under command 1005. ResponseInfo only decodes the DeleteMemberRsp reply into a
 * package-private field and offers no getters.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

import java.util.Collection;

public class DeleteMemberRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        Group.DeleteMemberRsp rsp;

        @Override
        public void convert() {
            try {
                // A parse failure is only printed: rsp then stays null and nothing is rethrown to
                // the caller.
                rsp = Group.DeleteMemberRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    //移除成员请求
    public static class RequestInfo extends BaseRequestInfo {
        Group.DeleteMemberReq.Builder builder = Group.DeleteMemberReq.newBuilder();

        public RequestInfo(long groupId, Collection<Long> memberList) {
            builder.setGroupId(groupId);
            // Ids go in iteration order, with duplicates kept.
            builder.addAllMemberList(memberList);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1005;
        }
    }
}
