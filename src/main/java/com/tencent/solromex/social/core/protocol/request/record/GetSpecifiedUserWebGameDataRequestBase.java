/*
 * Defines command 0x9C, which requests web game data for a visitor uid and game id, and parses the
 * reply. RequestInfo builds an immutable protobuf message in its constructor and serializes it on
 * each getRequestData call. ResponseInfo.convert parses mData and falls back to an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetSpecifiedUserWebGameDataRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x9C;
        private final Profile.GetSpecifiedUserWebGameDataReq request;

        public RequestInfo(long visitorUid, int gameId) {
            Profile.GetSpecifiedUserWebGameDataReq.Builder builder = Profile.GetSpecifiedUserWebGameDataReq.newBuilder();

            builder.setVisitorUid(visitorUid);

            builder.setGameId(gameId);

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
        public Profile.GetSpecifiedUserWebGameDataRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetSpecifiedUserWebGameDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // The empty default message keeps response non-null, so field reads after a bad
                // reply return default values.
                response = Profile.GetSpecifiedUserWebGameDataRsp.newBuilder().build();
            }
        }
    }
}
