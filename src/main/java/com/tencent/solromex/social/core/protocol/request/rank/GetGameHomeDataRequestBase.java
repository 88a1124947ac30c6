/*
 * Builds the game home data request for one game id under command 2505 and decodes its reply.
 * ResponseInfo.convert parses the bytes in mData into response. When parsing fails it substitutes
 * an empty message, so response is non-null after convert.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GetGameHomeDataRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public GameMisc.GetGameHomeDataRsp response;

        @Override
        public void convert() {
            try {
                this.response = GameMisc.GetGameHomeDataRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetGameHomeDataRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2505;
        private final GameMisc.GetGameHomeDataReq request;

        public RequestInfo(int gameId) {
            GameMisc.GetGameHomeDataReq.Builder builder = GameMisc.GetGameHomeDataReq.newBuilder();
            // The game id is set unconditionally; any int, including zero or negative values, is
            // passed on without checks.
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
}
