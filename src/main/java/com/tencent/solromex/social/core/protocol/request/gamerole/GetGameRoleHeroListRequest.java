/*
 * Requests a game role's hero list under command 503, with the same id and message types as
 * GetHeroListRequest, and decodes the reply. It differs in always setting clientVersion, negative
 * values included, and in logging a parse failure through TraceLogger instead of printing the
 * stack trace.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetGameRoleHeroListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 503;
        private final GameRoleInfoOuterClass.GetGameRoleHeroListReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, long clientVersion) {

            GameRoleInfoOuterClass.GetGameRoleHeroListReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleHeroListReq.newBuilder();
            // roleId must be non-null, because the generated protobuf setter throws on null.
            builder.setRoleId(roleId);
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

        public GameRoleInfoOuterClass.GetGameRoleHeroListRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleHeroListRsp.parseFrom(mData);
            } catch (IOException e) {
                // After the failure is logged, response keeps its prior value, null on a fresh
                // object, so readers must check it.
                TraceLogger.e(0, e.toString(), e);
            }
        }
    }


}
