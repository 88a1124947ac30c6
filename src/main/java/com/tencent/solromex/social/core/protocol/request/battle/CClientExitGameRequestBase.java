/*
 * Pairs the outgoing and incoming halves of the client exit-game exchange. RequestInfo builds a
 * protobuf message holding one battle id and serializes it on demand under a fixed command id.
 * ResponseInfo turns the received bytes into the matching protobuf response when convert is
 * called.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class CClientExitGameRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2205;

		private final Battle.CClientExitGameReq request;
        
        public RequestInfo(long battleId) {
            Battle.CClientExitGameReq.Builder builder = Battle.CClientExitGameReq.newBuilder();

            builder.setBattleId(battleId);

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

        public Battle.CClientExitGameRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.CClientExitGameRsp.parseFrom(mData);
            } catch (IOException e) {
                // If the inherited mData cannot be parsed, response becomes an empty default
                // instance with default field values instead of staying null.
                response = Battle.CClientExitGameRsp.newBuilder().build();
            }
        }
    }
}
