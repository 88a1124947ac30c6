/*
 * Builds the GetCfmRoleInfoReq for command 516 from a role id, a client version and a
 * needUpdateFriendList value, and decodes the GetCfmRoleInfoRsp reply. Only roleId is
 * null-checked; both numeric values are always written. response is assigned only when convert()
 * runs, and a parse failure leaves it holding an empty message rather than null.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;

import java.io.IOException;

public class GetCfmRoleInfoRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 516;
		private final CfmRoleInfoOuterClass.GetCfmRoleInfoReq request;

		public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion, int needUpdateFriendList) {

			CfmRoleInfoOuterClass.GetCfmRoleInfoReq.Builder builder = CfmRoleInfoOuterClass.GetCfmRoleInfoReq.newBuilder();
			if (roleId != null) {
				builder.setRoleId(roleId);
			}
			builder.setClientVersion(clientVersion);

			// needUpdateFriendList is an int passed as given; this code applies no range check to
			// it.
			builder.setNeedUpdateFriendList(needUpdateFriendList);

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

		public CfmRoleInfoOuterClass.GetCfmRoleInfoRsp response;

		@Override
		public void convert() {

			try {
				response = CfmRoleInfoOuterClass.GetCfmRoleInfoRsp.parseFrom(mData);
			} catch (IOException e) {
				// This fallback means a malformed payload looks like an all-default reply, not an
				// error.
				response = CfmRoleInfoOuterClass.GetCfmRoleInfoRsp.newBuilder().build();
			}

		}
    }
}
