/*
 * Builds and decodes the exit-game exchange that uses the LockstepGame protobuf messages.
 * RequestInfo puts an optional route and an exit flag into an LSExitGameReq and serializes it
 * under command id 2402. ResponseInfo.convert parses the reply bytes into an LSExitGameRsp.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.LockstepGame;

import java.io.IOException;

public class ExitLSGameRequestBase {


	public static class RequestInfo extends BaseRequestInfo {

	    public static final int CMD_ID = 2402;

		private final LockstepGame.LSExitGameReq request;
        
        public RequestInfo(Common.GameRouteInfo gameRouteInfo, int exitFlag) {
            LockstepGame.LSExitGameReq.Builder builder = LockstepGame.LSExitGameReq.newBuilder();

            // This check is needed because protobuf builder setters throw on null. Without a
            // route, the message simply omits that field.
            if (gameRouteInfo != null) {
                builder.setGameRouteInfo(gameRouteInfo);
            }

            // exitFlag is copied unchecked, so any int value is written.
            builder.setExitFlag(exitFlag);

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

        public LockstepGame.LSExitGameRsp response;

        @Override
        public void convert() {
            try {
                response = LockstepGame.LSExitGameRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed reply becomes an empty default response, so callers read default
                // field values instead of null.
                response = LockstepGame.LSExitGameRsp.newBuilder().build();
            }
        }
    }
}
