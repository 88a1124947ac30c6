/*
 * Updates a group's entry in the chat list through the Profile protocol. RequestInfo serializes
 * the group id and an operation type into an UpdateGroupChatListReq under command 108.
 * ResponseInfo parses the reply into a package-private field that nothing here reads.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

public class UpdateGroupChatListRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        Profile.UpdateGroupChatListRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Profile.UpdateGroupChatListRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    //更新讨论组聊天列表请求
    public static class RequestInfo extends BaseRequestInfo {
        Profile.UpdateGroupChatListReq.Builder builder = Profile.UpdateGroupChatListReq.newBuilder();

        public RequestInfo(long groupId, int opType) {
            builder.setGroupId(groupId);
            // opType is passed through unchecked, so any int the caller gives is sent as is.
            builder.setOpType(opType);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 108;
        }
    }
}
