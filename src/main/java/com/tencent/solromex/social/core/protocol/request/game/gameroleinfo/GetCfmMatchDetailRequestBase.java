/*
 * Encodes a GetCfmMatchDetailReq for command 514 from a role id, a room id, a room creation time,
 * a dsvrId and a match type, and decodes the GetCfmMatchDetailRsp reply. Only the two object
 * arguments are null-checked. The three numeric arguments are always written, so a zero is sent as
 * an explicit value. ResponseInfo fills response only when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;

import java.io.IOException;

public class GetCfmMatchDetailRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 514;
		private final CfmRoleInfoOuterClass.GetCfmMatchDetailReq request;

		public RequestInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long roomId, int roomCreateTime, String dsvrId, int matchType) {

			CfmRoleInfoOuterClass.GetCfmMatchDetailReq.Builder builder = CfmRoleInfoOuterClass.GetCfmMatchDetailReq.newBuilder();
			// A null roleId or dsvrId leaves that field unset rather than throwing, since
			// protobuf-java setters reject null.
			if (roleId != null) {
				builder.setRoleId(roleId);
			}
			builder.setRoomId(roomId);

			builder.setRoomCreateTime(roomCreateTime);
			if (dsvrId != null) {
				builder.setDsvrId(dsvrId);
			}
			builder.setMatchType(matchType);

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

		public CfmRoleInfoOuterClass.GetCfmMatchDetailRsp response;

		@Override
		public void convert() {

			try {
				response = CfmRoleInfoOuterClass.GetCfmMatchDetailRsp.parseFrom(mData);
			} catch (IOException e) {
				// An unparsable payload yields an empty GetCfmMatchDetailRsp, so response is never
				// null after convert().
				response = CfmRoleInfoOuterClass.GetCfmMatchDetailRsp.newBuilder().build();
			}

		}
    }
}
