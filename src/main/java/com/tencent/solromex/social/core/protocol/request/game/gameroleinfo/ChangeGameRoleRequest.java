/*
 * Pairs the request and the reply for command 107. RequestInfo builds a ChangeGameRoleReq from a
 * game zone id and serializes it on demand. ResponseInfo decodes mData into a ChangeGameRoleRsp
 * when convert() is called.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ChangeGameRoleRequest  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 107;
		private final Profile.ChangeGameRoleReq request;

		public RequestInfo(Profile.GameZoneId gameZoneId) {

			Profile.ChangeGameRoleReq.Builder builder = Profile.ChangeGameRoleReq.newBuilder();
			// Unlike the sibling requests, there is no null check here, so gameZoneId must be
			// non-null: protobuf-java message setters throw NullPointerException on null.
			builder.setGameZoneId(gameZoneId);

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

		public Profile.ChangeGameRoleRsp response;

		@Override
		public void convert() {

			try {
				response = Profile.ChangeGameRoleRsp.parseFrom(mData);
			} catch (IOException e) {
				// On a parse failure only the stack trace is printed. response keeps its earlier
				// value, which is null if it was never set, so readers must check it.
				e.printStackTrace();
			}

		}
    }
}
