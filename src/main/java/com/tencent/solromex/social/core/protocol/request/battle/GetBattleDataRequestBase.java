/*
 * Defines the payloads for requesting battle data. RequestInfo fixes an optional BattleRouteInfo
 * and a client action number into a GetBattleDataReq and reports command id 2202.
 * ResponseInfo.convert parses the reply into a GetBattleDataRsp, or into an empty default one if
 * parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class GetBattleDataRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2202;

		private final Battle.GetBattleDataReq request;
        
        public RequestInfo(Battle.BattleRouteInfo battleRouteInfo, int clientActionNo) {
            Battle.GetBattleDataReq.Builder builder = Battle.GetBattleDataReq.newBuilder();

            // This check is required because protobuf setters throw on null. Passing no route
            // produces a request without that field.
            if (battleRouteInfo != null) {
                builder.setBattleRouteInfo(battleRouteInfo);
            }

            // clientActionNo is written as given, with no range or ordering check.
            builder.setClientActionNo(clientActionNo);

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

        public Battle.GetBattleDataRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.GetBattleDataRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure gives a default-valued response instead of leaving the field
                // null.
                response = Battle.GetBattleDataRsp.newBuilder().build();
            }
        }
    }
}
