/*
 * Builds the command 523 message that sets a game role's match privacy, and decodes the reply.
 * RequestInfo assembles one protobuf message in its constructor, and getRequestData and getCommand
 * give the socket layer its bytes and command id. ResponseInfo.convert turns the reply bytes in
 * mData back into a message.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameData;
import solromex.GameRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class UpdateRoleMatchPrivacyRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 523;
        /**
         * Built once and never replaced, so every getRequestData call serializes the same message.
         */
        private final GameData.UpdateRoleMatchPrivacyReq request;

        /**
         * Only gameId and the privacy value are always set. Each of the four role ids is copied
         * only when non-null, because generated protobuf setters throw on null, so callers may
         * pass null for any role id they do not have.
         */
        public RequestInfo(int gameId, GameRoleInfoOuterClass.GameRoleId smobaRoleId, CfmRoleInfoOuterClass.CfmRoleId cfmRoleId, SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId, int roleMatchPrvacy) {

            GameData.UpdateRoleMatchPrivacyReq.Builder builder = GameData.UpdateRoleMatchPrivacyReq.newBuilder();
            builder.setGameId(gameId);
            if (smobaRoleId != null) {
                builder.setSmobaRoleId(smobaRoleId);
            }
            if (cfmRoleId != null) {
                builder.setCfmRoleId(cfmRoleId);
            }
            if (snakeRoleId != null) {
                builder.setSnakeRoleId(snakeRoleId);
            }
            if (qsmRoleId != null) {
                builder.setQsmRoleId(qsmRoleId);
            }
            builder.setRoleMatchPrivacy(roleMatchPrvacy);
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

        /**
         * Holds the decoded reply after convert. The fallback below means it is never left null by
         * convert.
         */
        public GameData.UpdateRoleMatchPrivacyReq response;

        @Override
        public void convert() {
            try {
                response = GameData.UpdateRoleMatchPrivacyReq.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable bytes yield an empty default message instead of an exception, so
                // code reading response after convert gets an object with every field at its
                // default.
                response = GameData.UpdateRoleMatchPrivacyReq.newBuilder().build();
            }
        }
    }


}
