/*
 * Describes the send-battle-message exchange. RequestInfo copies a game id, battle id, message
 * type and message id into a SendBattleMsgReq and serializes it under command id 2204.
 * ResponseInfo.convert parses the reply bytes into a SendBattleMsgRsp.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class SendBattleMsgRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2204;

		private final Battle.SendBattleMsgReq request;
        
        /**
         * All four values are primitives, so no null check is needed. Each is written as given,
         * with no validation.
         */
        public RequestInfo(int gameId, long battleId, int msgType, int msgId) {
            Battle.SendBattleMsgReq.Builder builder = Battle.SendBattleMsgReq.newBuilder();

            builder.setGameId(gameId);

            builder.setBattleId(battleId);

            builder.setMsgType(msgType);

            builder.setMsgId(msgId);

			this.request = builder.build();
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

        public Battle.SendBattleMsgRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.SendBattleMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing throws IOException, response falls back to an empty default instance
                // instead of staying null.
                response = Battle.SendBattleMsgRsp.newBuilder().build();
            }
        }
    }
}
