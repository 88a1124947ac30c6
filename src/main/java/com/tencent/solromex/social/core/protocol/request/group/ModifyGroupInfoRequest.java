/*
 * Edits a group's name and notice. RequestInfo builds a ModifyGroupInfoReq under command 1004 that
 * carries only the fields supplied. ResponseInfo parses the reply into the server's new group
 * version plus per-field dirty-word results. For both the name and the notice, a flag says whether
 * the text was filtered and a string gives the filtered text.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

public class ModifyGroupInfoRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        Group.ModifyGroupInfoRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.ModifyGroupInfoRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        public Group.GroupVersion getGroupVersion() {
            return rsp != null ? rsp.getServerGroupVersion() : null;
        }

        public boolean hasDirtyWordsInGroupName() {
            // Any non-zero flag counts as dirty, so 1 and 2 both give true; with no parsed reply
            // the result is false.
            return rsp != null && rsp.getGroupNameDirtyFlag() != 0;
        }

        public boolean hasDirtyWordsInGroupNotice() {
            return rsp != null && rsp.getGroupNoticeDirtyFlag() != 0;
        }

        public String getFilteredTextInGroupName() {
            return rsp != null ? rsp.getGroupNameFilteredText() : null;
        }

        public String getFilteredTextInGroupNotice() {
            return rsp != null ? rsp.getGroupNoticeFilteredText() : null;
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.ModifyGroupInfoReq.Builder builder = Group.ModifyGroupInfoReq.newBuilder();

        public RequestInfo(long groupId, String groupName, String groupNotice) {
            builder.setGroupId(groupId);
            // A null value skips the field instead of being passed on, because protobuf setters
            // reject null with NullPointerException. This lets a request carry just a name or just
            // a notice.
            if (groupName != null) {
                builder.setGroupName(groupName);
            }
            if (groupNotice != null) {
                builder.setGroupNotice(groupNotice);
            }
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1004;
        }
    }
}
