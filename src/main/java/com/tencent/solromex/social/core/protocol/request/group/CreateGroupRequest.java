/*
 * Covers group creation. RequestInfo serializes the initial member ids into a CreateGroupReq under
 * command 1002. Once convert has parsed the reply, ResponseInfo yields the new group's id and its
 * version.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

import java.util.Collection;

public class CreateGroupRequest {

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

        public long getGroupId() {
            // Returns 0 when no reply was parsed, so a zero here cannot be told apart from a reply
            // whose id field reads 0.
            return rsp != null ? rsp.getGroupId() : 0;
        }

        public Group.GroupVersion getGroupVersion() {
            return rsp != null ? rsp.getGroupVersion() : null;
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.CreateGroupReq.Builder builder = Group.CreateGroupReq.newBuilder();

        public RequestInfo(Collection<Long> memberList) {
            // An empty collection yields a request with no members; order and duplicates are kept
            // as given.
            builder.addAllMemberList(memberList);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1002;
        }
    }
}
