/*
 * Wraps the add-member exchange for a group. RequestInfo turns a group id and member ids into a
 * serialized AddMemberReq under command 1006. After convert has run, ResponseInfo decodes the
 * reply bytes into an AddMemberRsp and exposes the uid list it returns.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddMemberRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        Group.AddMemberRsp rsp;

        @Override
        public void convert() {
            try {
                // On a malformed reply the stack trace is printed and rsp keeps its previous
                // value, which is null on a fresh object, so getUidList falls back to a new empty
                // list.
                rsp = Group.AddMemberRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        public List<Long> getUidList() {
            if (rsp != null) {
                return rsp.getUidListList();
            }
            return new ArrayList<>();
        }
    }

    //拉人请求
    public static class RequestInfo extends BaseRequestInfo {
        Group.AddMemberReq.Builder builder = Group.AddMemberReq.newBuilder();

        public RequestInfo(long groupId, Collection<Long> memberList) {
            builder.setGroupId(groupId);
            // Members are appended in the collection's iteration order, with duplicates kept;
            // protobuf throws NullPointerException for a null collection or element.
            builder.addAllMemberList(memberList);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1006;
        }
    }
}
