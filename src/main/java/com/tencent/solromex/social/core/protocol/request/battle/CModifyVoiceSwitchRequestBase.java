/*
 * Builds the request that carries a user id, a battle id and a voice switch flag, and parses its
 * reply. The RequestInfo constructor copies the three values into an immutable protobuf message,
 * which getRequestData serializes under command id 2206. ResponseInfo.convert parses the reply
 * bytes into a CModifyVoiceSwitchRsp.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class CModifyVoiceSwitchRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2206;

		private final Battle.CModifyVoiceSwitchReq request;
        
        public RequestInfo(long uid, long battleId, int voiceSwitchFlag) {
            Battle.CModifyVoiceSwitchReq.Builder builder = Battle.CModifyVoiceSwitchReq.newBuilder();

            builder.setUid(uid);

            builder.setBattleId(battleId);

            // The flag is passed through as given with no range check, so any int value is placed
            // in the message.
            builder.setVoiceSwitchFlag(voiceSwitchFlag);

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

        public Battle.CModifyVoiceSwitchRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.CModifyVoiceSwitchRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves an empty default response rather than null.
                response = Battle.CModifyVoiceSwitchRsp.newBuilder().build();
            }
        }
    }
}
