/*
 * Wraps a client battle command and its reply for the socket layer. RequestInfo assembles a
 * DoClientBattleCmdReq from a route, a command id, a nested client request and a sequence number,
 * then serializes it under command id 2203. ResponseInfo parses the reply bytes into a
 * DoClientBattleCmdRsp and falls back to an empty instance when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Battle;

import java.io.IOException;

public class DoClientBattleCmdRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2203;

		private final Battle.DoClientBattleCmdReq request;
        
        public RequestInfo(Battle.BattleRouteInfo battleRouteInfo, int battleCmdId, Battle.ClientBattleReq clientBattleReq, long cmdSeqNo) {
            Battle.DoClientBattleCmdReq.Builder builder = Battle.DoClientBattleCmdReq.newBuilder();

            // Protobuf builder setters reject null. A missing route is therefore left unset
            // instead of throwing, and the nested request below is guarded the same way.
            if (battleRouteInfo != null) {
                builder.setBattleRouteInfo(battleRouteInfo);
            }

            builder.setBattleCmdId(battleCmdId);

            if (clientBattleReq != null) {
                builder.setClientBattleReq(clientBattleReq);
            }

            // cmdSeqNo is copied as given; no ordering or uniqueness is enforced here.
            builder.setCmdSeqNo(cmdSeqNo);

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

        public Battle.DoClientBattleCmdRsp response;

        @Override
        public void convert() {
            try {
                response = Battle.DoClientBattleCmdRsp.parseFrom(mData);
            } catch (IOException e) {
                // An IOException from parsing yields a default-valued response, so a failed parse
                // never leaves response null on this path.
                response = Battle.DoClientBattleCmdRsp.newBuilder().build();
            }
        }
    }
}
