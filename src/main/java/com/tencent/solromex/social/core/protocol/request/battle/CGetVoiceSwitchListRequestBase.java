/*
 * Defines the request and response payloads for the voice switch list query of a battle.
 * RequestInfo fixes a protobuf message containing the battle id at construction and reports
 * command id 2207. ResponseInfo parses the received bytes into a CGetVoiceSwitchListRsp when
 * convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class CGetVoiceSwitchListRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2207;

		private final Battle.CGetVoiceSwitchListReq request;
        
        public RequestInfo(long battleId) {
            Battle.CGetVoiceSwitchListReq.Builder builder = Battle.CGetVoiceSwitchListReq.newBuilder();

            builder.setBattleId(battleId);

			this.request = builder.build();
        }

	    @Override
	    public byte[] getRequestData() {
	        // Serializes afresh on each call instead of caching bytes. The built message is final
	        // and cannot change after construction.
	        return request.toByteArray();
	    }

	    @Override
	    public int getCommand() {
	        return CMD_ID;
	    }
	}

	public static class ResponseInfo extends BaseResponseInfo {

        public Battle.CGetVoiceSwitchListRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.CGetVoiceSwitchListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed data falls back to an empty default instance, so a bad payload leaves
                // default values instead of a null response.
                response = Battle.CGetVoiceSwitchListRsp.newBuilder().build();
            }
        }
    }
}
