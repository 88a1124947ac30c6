/*
 * Defines command 0x1fc, which requests a season summary list for a game role, and parses the
 * reply. RequestInfo serializes a message built from a role id and an optional client version.
 * ResponseInfo.convert fills response from mData.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetRankSeanSumListRequest {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x1fc;
        private final GameRoleInfoOuterClass.GetRankSeanSumListReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, long clientVersion) {
            GameRoleInfoOuterClass.GetRankSeanSumListReq.Builder builder = GameRoleInfoOuterClass.GetRankSeanSumListReq.newBuilder();
            // roleId must be non-null, because protobuf builder setters throw NullPointerException
            // on null and there is no guard here.
            builder.setRoleId(roleId);
            // A negative version such as -1 skips the setter, so the field keeps its default; a
            // version of 0 or more is sent as given.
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
        public GameRoleInfoOuterClass.GetRankSeanSumListRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetRankSeanSumListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unlike the record requests that fall back to an empty message, a parse failure
                // here leaves response null.
                e.printStackTrace();
            }
        }
    }
}
