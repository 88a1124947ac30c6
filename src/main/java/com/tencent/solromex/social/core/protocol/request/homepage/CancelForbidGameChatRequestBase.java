/*
 * Builds the protobuf request that lifts a chat ban on one user in one game, sent as command 2509,
 * and decodes the reply. The constructor sets gameId and forbiddenUid, then builds an immutable
 * message and keeps it for getRequestData. ResponseInfo.convert parses mData.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class CancelForbidGameChatRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2509;
	    /**
	     * GMCancelForbidGameChatRequestBase reuses this same message type under a different
	     * command, so changing its fields affects both requests.
	     */
	    private final GameMisc.CancelForbidGameChatReq request;
    	public RequestInfo(int gameId,long forbiddenUid){
			GameMisc.CancelForbidGameChatReq.Builder builder = GameMisc.CancelForbidGameChatReq.newBuilder();
			builder.setGameId(gameId);
			builder.setForbiddenUid(forbiddenUid);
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
	    public GameMisc.CancelForbidGameChatRsp response;
        @Override
        public void convert() {
            try {
                response = GameMisc.CancelForbidGameChatRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable data yields an empty reply instead of an exception or null.
                response = GameMisc.CancelForbidGameChatRsp.newBuilder().build();
            }
        }
    }
 }
