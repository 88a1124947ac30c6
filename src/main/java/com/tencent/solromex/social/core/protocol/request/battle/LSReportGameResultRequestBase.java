/*
 * Packages a game result report and its reply using LockstepGame protobuf messages. RequestInfo
 * combines an optional route, a result flag and an optional LSGameResult into an
 * LSReportGameResultReq, serialized under command id 2401. ResponseInfo.convert parses the reply
 * bytes into an LSReportGameResultRsp.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.LockstepGame;

import java.io.IOException;

public class LSReportGameResultRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2401;

		private final LockstepGame.LSReportGameResultReq request;
        
        public RequestInfo(Common.GameRouteInfo gameRouteInfo, int battleResultFlag, LockstepGame.LSGameResult gameResult) {
            LockstepGame.LSReportGameResultReq.Builder builder = LockstepGame.LSReportGameResultReq.newBuilder();

            // Both message-typed arguments are null-checked because protobuf setters throw on
            // null. Either one may be omitted, which gives a report without that field.
            if (gameRouteInfo != null) {
                builder.setGameRouteInfo(gameRouteInfo);
            }

            // The flag is a plain int with no range check and is written as given.
            builder.setBattleResultFlag(battleResultFlag);

            if (gameResult != null) {
                builder.setGameResult(gameResult);
            }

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

        public LockstepGame.LSReportGameResultRsp response;

        @Override
        public void convert() {
            try {
                response = LockstepGame.LSReportGameResultRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed reply bytes leave an empty default response rather than null.
                response = LockstepGame.LSReportGameResultRsp.newBuilder().build();
            }
        }
    }
}
