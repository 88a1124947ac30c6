/*
 * Requests a game role's hero list under command 503 and decodes the GetGameRoleHeroListRsp reply.
 * RequestInfo serializes a message built once in its constructor, and ResponseInfo.convert fills
 * the public response field from mData.
 */
package com.tencent.solromex.social.core.protocol.request.game.herolist;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetHeroListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 503;
        private final GameRoleInfoOuterClass.GetGameRoleHeroListReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, long clientVersion) {

            GameRoleInfoOuterClass.GetGameRoleHeroListReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleHeroListReq.newBuilder();
            // roleId must be non-null; it is set without a guard, and a generated protobuf setter
            // throws on null.
            builder.setRoleId(roleId);
            // A negative clientVersion leaves the field unset. For example, -1 sends no version,
            // while 0 or any larger value is passed to the builder as given.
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

        public GameRoleInfoOuterClass.GetGameRoleHeroListRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleHeroListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the stack trace is printed and response keeps its earlier
                // value, which is null on a fresh object, so readers must check it.
                e.printStackTrace();
            }
        }
    }
}
