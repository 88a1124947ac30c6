/*
 * Requests a game role's skin list under command 504 and decodes the GetGameRoleSkinListRsp reply.
 * The request message is built once in RequestInfo's constructor and serialized by getRequestData.
 * ResponseInfo.convert parses mData into the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.game.skinlist;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetSkinListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 504;

        private final GameRoleInfoOuterClass.GetGameRoleSkinListReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, long clientVersion) {

            GameRoleInfoOuterClass.GetGameRoleSkinListReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleSkinListReq.newBuilder();
            // roleId must be non-null, since the generated setter throws on null and this call has
            // no guard.
            builder.setRoleId(roleId);
            // A negative version leaves the field unset. For example, -1 omits it, while 0 or more
            // is passed to the builder unchanged.
            if (clientVersion >= 0) {
                builder.setClientVersion(clientVersion);
            }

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

        public GameRoleInfoOuterClass.GetGameRoleSkinListRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleSkinListRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing fails, only a stack trace is printed and response keeps its prior
                // value, null on a new object.
                e.printStackTrace();
            }
        }
    }
}
