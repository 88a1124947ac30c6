/*
 * Defines command 0x1fb, which requests a game role's capability info, and parses the reply.
 * RequestInfo copies the role id, big type, child type and client version into an immutable
 * protobuf message when it is constructed. ResponseInfo.convert turns the raw reply in mData into
 * response.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetGameRoleCapInfoRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x1fb;
        private final GameRoleInfoOuterClass.GetGameRoleCapInfoReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, int bigType, int childType, long clientVersion) {
            GameRoleInfoOuterClass.GetGameRoleCapInfoReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleCapInfoReq.newBuilder();

            // A null roleId leaves the field unset, because protobuf builder setters throw
            // NullPointerException when given null.
            if (roleId != null) {
                builder.setRoleId(roleId);
            }
            builder.setBigType(bigType);
            builder.setChildType(childType);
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
        public GameRoleInfoOuterClass.GetGameRoleCapInfoRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleCapInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply becomes an empty default message instead of null, so callers
                // can read fields without a null check.
                response = GameRoleInfoOuterClass.GetGameRoleCapInfoRsp.newBuilder().build();
            }
        }
    }
}
