/*
 * Builds the ChangeSnakeRoleReq payload sent under command 139 and decodes its ChangeSnakeRoleRsp
 * reply. The request message is built once in the constructor and never modified afterwards, so
 * every getRequestData() call serializes the same message. convert() must run before response is
 * read; until then the field stays unassigned.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;
import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class ChangeSnakeGameroleRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 139;
		private final Profile.ChangeSnakeRoleReq request;

		public RequestInfo(SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId) {

			Profile.ChangeSnakeRoleReq.Builder builder = Profile.ChangeSnakeRoleReq.newBuilder();
			// A null snake role id leaves the field unset instead of reaching the builder setter,
			// which rejects null.
			if (snakeRoleId != null) {
				builder.setSnakeRoleId(snakeRoleId);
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

		public Profile.ChangeSnakeRoleRsp response;

		@Override
		public void convert() {

			try {
				response = Profile.ChangeSnakeRoleRsp.parseFrom(mData);
			} catch (IOException e) {
				// An unparsable payload falls back to an empty reply instead of null, so callers
				// can read its fields without a null check.
				response = Profile.ChangeSnakeRoleRsp.newBuilder().build();
			}

		}
    }
}
