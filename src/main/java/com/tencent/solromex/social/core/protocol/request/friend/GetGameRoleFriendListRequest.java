/*
 * Requests a friend list for a game role. It packs a GameRoleInfoOuterClass.GameRoleId and a
 * client version into a GetGameRoleFriendListReq sent under CMD_ID. convert() decodes the reply
 * bytes in mData into a GetGameRoleFriendListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetGameRoleFriendListRequest {
    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x1FD;

        private final GameRoleInfoOuterClass.GetGameRoleFriendListReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, long clientVersion) {
            // generate req
            GameRoleInfoOuterClass.GetGameRoleFriendListReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleFriendListReq.newBuilder();
            // roleId must be non-null: unlike GetCfmFriendListRequestBase, there is no null check,
            // and protobuf builders throw NullPointerException on a null message.
            builder.setRoleId(roleId);
            // clientVersion is sent as given, with no range check.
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

        public GameRoleInfoOuterClass.GetGameRoleFriendListRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
