/*
 * Encodes a GetCfmSeanListReq for command 515 from a role id, a seanType and a client version, and
 * decodes the GetCfmSeanListRsp reply. The request is built once and kept immutable, so
 * getRequestData() can be called repeatedly. ResponseInfo must have convert() called on it before
 * response holds anything.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;

import java.io.IOException;

public class GetCfmSeanListRspuestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 515;
		private final CfmRoleInfoOuterClass.GetCfmSeanListReq request;

		public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, int seanType, long clientVersion) {

			CfmRoleInfoOuterClass.GetCfmSeanListReq.Builder builder = CfmRoleInfoOuterClass.GetCfmSeanListReq.newBuilder();
			// A null role id leaves the field unset instead of reaching the setter, which rejects
			// null.
			if (roleId != null) {
				builder.setRoleId(roleId);
			}
			// seanType and clientVersion are written unconditionally, so a zero is sent just like
			// any other value.
			builder.setSeanType(seanType);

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

		public CfmRoleInfoOuterClass.GetCfmSeanListRsp response;

		@Override
		public void convert() {

			try {
				response = CfmRoleInfoOuterClass.GetCfmSeanListRsp.parseFrom(mData);
			} catch (IOException e) {
				// Parse failures produce an empty reply rather than null.
				response = CfmRoleInfoOuterClass.GetCfmSeanListRsp.newBuilder().build();
			}

		}
    }
}
