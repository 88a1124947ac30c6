/*
 * Fetches one group's info with version checks. RequestInfo sends the group id plus the client's
 * cached base and member-list versions under command 1003. ResponseInfo parses the reply into the
 * public rsp field. The has methods report whether the server sent each version, and the get
 * methods return a number even when the matching has check is false, so the two are read together.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

public class GetGroupInfoRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Group.GetGroupInfoRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.GetGroupInfoRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        public Group.GroupInfo getGroupInfo() {
            return rsp != null ? rsp.getGroupInfo() : null;
        }
        public boolean hasVersion(){
            return rsp != null && rsp.hasServerGroupVersion();
        }

        public boolean hasGroupBaseVersion() {
            // Checks the outer version message first, so an absent serverGroupVersion reports
            // false instead of reading its defaults.
            return rsp != null && rsp.hasServerGroupVersion()
                    && rsp.getServerGroupVersion().hasGroupBaseVersion();
        }

        public long getGroupBaseVersion() {
            // Only rsp is null-checked here; an absent serverGroupVersion is read through
            // protobuf's default instance, so this returns the field default rather than failing.
            return rsp != null ? rsp.getServerGroupVersion().getGroupBaseVersion() : 0;
        }

        public boolean hasGroupMemberListVersion() {
            return rsp != null && rsp.hasServerGroupVersion()
                    && rsp.getServerGroupVersion().hasGroupMemberListVersion();
        }

        public long getGroupMemberListVersion() {
            return rsp != null ? rsp.getServerGroupVersion().getGroupMemberListVersion() :0;
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.GetGroupInfoReq.Builder builder = Group.GetGroupInfoReq.newBuilder();

        public RequestInfo(long groupId, long clientBaseVersion, long clientMemberListVersion) {
            builder.setGroupId(groupId)
                    .setClientBaseVersion(clientBaseVersion)
                    .setClientMemberListVersion(clientMemberListVersion);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1003;
        }
    }
}
