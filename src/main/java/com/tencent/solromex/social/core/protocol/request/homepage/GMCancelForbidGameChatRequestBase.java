/*
 * Builds the same CancelForbidGameChatReq body as CancelForbidGameChatRequestBase but tags it with
 * command 2514, and decodes the same reply type. The constructor, serialization and convert
 * fallback match the other class. The two requests differ only in the value getCommand returns.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GMCancelForbidGameChatRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2514;
	    /**
	     * Because the message type is shared, a field added to CancelForbidGameChatReq changes
	     * what both this request and the 2509 request can carry.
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
                // An unparseable reply becomes an empty CancelForbidGameChatRsp rather than null.
                response = GameMisc.CancelForbidGameChatRsp.newBuilder().build();
            }
        }
    }
 }
