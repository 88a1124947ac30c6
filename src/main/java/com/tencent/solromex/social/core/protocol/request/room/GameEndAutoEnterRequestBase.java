/*
 * Wraps a chat request that carries a battle id and a voice switch and is reported under command
 * 621, plus a response holder whose convert parses the reply bytes. This request sets no game
 * server id, unlike the route-based room requests.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

public class GameEndAutoEnterRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        /**
         * Set once in the constructor; each getRequestData call serializes it again.
         */
        private final Chat.GameEndAutoEnterReq request;
        public final static int CMD_ID = 621;

        public RequestInfo(long battleId, int voiceSwitch) {
            Chat.GameEndAutoEnterReq.Builder builder = Chat.GameEndAutoEnterReq.newBuilder();
            builder.setBattleId(battleId);
            builder.setVoiceSwitch(voiceSwitch);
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Chat.GameEndAutoEnterRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Chat.GameEndAutoEnterRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse error, response becomes a default message with every field unset
                // instead of staying null, so readers get default values rather than a missing
                // object.
                response = Chat.GameEndAutoEnterRsp.newBuilder().build();
            }
        }
    }
}
