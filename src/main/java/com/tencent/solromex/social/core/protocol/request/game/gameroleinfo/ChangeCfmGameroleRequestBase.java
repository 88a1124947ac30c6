/*
 * Builds and decodes the protobuf messages carried by command 138. RequestInfo fixes a
 * ChangeCfmRoleReq once in its constructor and serializes it whenever getRequestData() is called.
 * ResponseInfo turns the inherited raw bytes in mData into a ChangeCfmRoleRsp only when convert()
 * runs, so its response field means nothing before that call.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;
import solromex.Profile;

import java.io.IOException;

public class ChangeCfmGameroleRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 138;
		private final Profile.ChangeCfmRoleReq request;

		public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId cfmRoleId) {

			Profile.ChangeCfmRoleReq.Builder builder = Profile.ChangeCfmRoleReq.newBuilder();
			// A null role id skips the setter and leaves the field unset, because protobuf-java
			// message setters reject null.
			if (cfmRoleId != null) {
				builder.setCfmRoleId(cfmRoleId);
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

		public Profile.ChangeCfmRoleRsp response;

		@Override
		public void convert() {

			try {
				response = Profile.ChangeCfmRoleRsp.parseFrom(mData);
			} catch (IOException e) {
				// Bytes that fail to parse become an empty default reply, so response is never
				// null after convert().
				response = Profile.ChangeCfmRoleRsp.newBuilder().build();
			}

		}
    }
}
