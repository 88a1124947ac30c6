/*
 * Builds the GetGameMiniInfoReq for command 522 from a GameVersion message and a uid, and decodes
 * the GetGameMiniInfoRsp reply. RequestInfo fixes the message once at construction and serializes
 * it whenever asked. ResponseInfo parses the inherited mData only when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameData;

import java.io.IOException;

public class GetGameMiniInfoRequestBase  {


	public static class RequestInfo extends BaseRequestInfo {

		public static final int CMD_ID = 522;
		private final GameData.GetGameMiniInfoReq request;

		public RequestInfo(GameData.GameVersion clientVersion, long uid) {

			GameData.GetGameMiniInfoReq.Builder builder = GameData.GetGameMiniInfoReq.newBuilder();
			// A null GameVersion skips the setter and leaves the field unset, since protobuf-java
			// message setters reject null.
			if (clientVersion != null) {
				builder.setClientVersion(clientVersion);
			}
			// The uid is always written, zero included, with no check.
			builder.setUid(uid);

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

		public GameData.GetGameMiniInfoRsp response;

		@Override
		public void convert() {

			try {
				response = GameData.GetGameMiniInfoRsp.parseFrom(mData);
			} catch (IOException e) {
				// A payload that fails to parse becomes an empty reply, so response is never null
				// after convert().
				response = GameData.GetGameMiniInfoRsp.newBuilder().build();
			}

		}
    }
}
