/*
 * Sends a game role's privacy value under command 510 and decodes the UpdateGameRolePrivacyRsp
 * reply. RequestInfo builds the message at construction and serializes it on each getRequestData
 * call, and ResponseInfo.convert parses mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class UpdateGameRolePrivacyReqest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 510;
        private final GameRoleInfoOuterClass.UpdateGameRolePrivacyReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, int rolePrivacy) {

            GameRoleInfoOuterClass.UpdateGameRolePrivacyReq.Builder builder = GameRoleInfoOuterClass.UpdateGameRolePrivacyReq.newBuilder();
            // roleId must be non-null, since the protobuf setter throws on null; rolePrivacy is
            // set with no range check.
            builder.setRoleId(roleId);
            builder.setRolePrivacy(rolePrivacy);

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

        public GameRoleInfoOuterClass.UpdateGameRolePrivacyRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.UpdateGameRolePrivacyRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response is not assigned, so it remains null on a fresh
                // object and callers must check it.
                e.printStackTrace();
            }
        }
    }
}
