/*
 * Defines the team-up invitation request, command 111, and its response. RequestInfo builds an
 * InviteGangUpReq from the invite message, two optional enum values, and the group, recipient and
 * room ids. ResponseInfo parses mData into InviteGangUpRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;
import solromex.Profile;

import java.io.IOException;

public class InviteGangupRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 111;
        private final Profile.InviteGangUpReq request;

        /**
         * 
         *	@param inviteSmobaMsg 邀请消息结构
         *	@param inviteType 邀请类型
         *	@param inviteFrom 邀请入口
         *	@param groupId 圈子ID
         *	@param toUid 接受者uid
         *	@param roomId 组队房间ID
         */
        public RequestInfo(Message.InviteSmobaMsg inviteSmobaMsg, Profile.InviteType inviteType, Profile.InviteFrom inviteFrom, long groupId, long toUid, int roomId) {
            Profile.InviteGangUpReq.Builder builder = Profile.InviteGangUpReq.newBuilder();
            builder.setInviteSmobaMsg(inviteSmobaMsg);
            // inviteType and inviteFrom are optional. A null leaves the field unset; otherwise the
            // enum's protobuf number is stored rather than the enum itself.
            if(inviteType != null) {
                builder.setInviteType(inviteType.getNumber());
            }
            if(inviteFrom != null) {
                builder.setInviteFrom(inviteFrom.getNumber());
            }
            // groupId, toUid and roomId are always set, so zero values go out as given.
            builder.setGroupId(groupId);
            builder.setToUid(toUid);
            builder.setRoomId(roomId);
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

        public Profile.InviteGangUpRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.InviteGangUpRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure only prints the stack trace; response keeps its earlier value,
                // which is null on a new instance.
                e.printStackTrace();
            }
        }
    }

}
