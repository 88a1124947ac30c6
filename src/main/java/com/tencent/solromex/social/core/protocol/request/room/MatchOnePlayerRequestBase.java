/*
 * Builds and decodes a Cmatch.MatchOnePlayerReq sent as command 2301. The request carries a game
 * id, a mode id, an optional game version string and a scene type. ResponseInfo parses the reply
 * into MatchOnePlayerRsp and falls back to an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

public class MatchOnePlayerRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 2301;
        private final Cmatch.MatchOnePlayerReq request;

        public RequestInfo(int gameId, int modeId, String gameVersion, int sceneType) {
            Cmatch.MatchOnePlayerReq.Builder builder = Cmatch.MatchOnePlayerReq.newBuilder();
            builder.setGameId(gameId);
            builder.setModeId(modeId);
            // A null gameVersion leaves the field unset, because protobuf string setters reject
            // null. The three int fields are always written, even when 0.
            if(gameVersion != null)
                builder.setGameVersion(gameVersion);
            builder.setSceneType(sceneType);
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

        public Cmatch.MatchOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.MatchOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                // After an IOException, response is a default MatchOnePlayerRsp rather than null,
                // so readers see default values.
                response = Cmatch.MatchOnePlayerRsp.newBuilder().build();
            }
        }
    }
}
