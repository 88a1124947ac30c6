/*
 * Encodes command 140, which carries a game id and a user game privacy value as a Profile protobuf
 * message, and decodes the Profile reply. The message is built once in the RequestInfo constructor
 * and serialized on each getRequestData call. ResponseInfo.convert parses mData and falls back to
 * an empty reply when the bytes cannot be parsed.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class UpdateUserGamePrivacyRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 140;
        private final Profile.UpdateUserGamePrivacyReq request;

        /**
         * Both values are copied as given, with no range check.
         */
        public RequestInfo(int gameId, int userGamePrivacy) {
            Profile.UpdateUserGamePrivacyReq.Builder builder = Profile.UpdateUserGamePrivacyReq.newBuilder();
            builder.setGameId(gameId);
            builder.setUserGamePrivacy(userGamePrivacy);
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

        public Profile.UpdateUserGamePrivacyRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.UpdateUserGamePrivacyRsp.parseFrom(mData);
            } catch (IOException e) {
                // The empty instance keeps response non-null after a failed parse, so callers see
                // default field values.
                response = Profile.UpdateUserGamePrivacyRsp.newBuilder().build();
            }
        }
    }


}
