/*
 * Builds the GetCfmRoleBaseInfoReq sent under command 512 and parses its GetCfmRoleBaseInfoRsp
 * reply. RequestInfo fixes the message at construction from a role id and a long client version,
 * and serializes it on each getRequestData() call. ResponseInfo decodes the inherited mData bytes
 * only when convert() is invoked.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;

import java.io.IOException;

public class GetCfmRoleBaseInfoRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 512;
		private final CfmRoleInfoOuterClass.GetCfmRoleBaseInfoReq request;

		public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion) {

			CfmRoleInfoOuterClass.GetCfmRoleBaseInfoReq.Builder builder = CfmRoleInfoOuterClass.GetCfmRoleBaseInfoReq.newBuilder();
			// A null role id skips the setter, so the field is left unset rather than causing an
			// exception.
			if (roleId != null) {
				builder.setRoleId(roleId);
			}
			// The client version is always set, including zero or negative values, with no range
			// check.
			builder.setClientVersion(clientVersion);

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

		public CfmRoleInfoOuterClass.GetCfmRoleBaseInfoRsp response;

		@Override
		public void convert() {

			try {
				response = CfmRoleInfoOuterClass.GetCfmRoleBaseInfoRsp.parseFrom(mData);
			} catch (IOException e) {
				// Parse failures become an empty reply instead of null.
				response = CfmRoleInfoOuterClass.GetCfmRoleBaseInfoRsp.newBuilder().build();
			}

		}
    }
}
