/*
 * Encodes a chat ban on one user in one game as a protobuf request under command 2508 and decodes
 * the reply. RequestInfo sets gameId, forbidUid and forbidTime and builds the message once.
 * convert parses mData into ForbidGameChatRsp.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class ForbidGameChatRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2508;
	    private final GameMisc.ForbidGameChatReq request;
    	/**
    	 * forbidTime is passed through with no range or sign check here, so zero or negative
    	 * values go into the message as given.
    	 */
    	public RequestInfo(int gameId,long forbidUid,int forbidTime){
			GameMisc.ForbidGameChatReq.Builder builder = GameMisc.ForbidGameChatReq.newBuilder();
			builder.setGameId(gameId);
			builder.setForbidUid(forbidUid);
			builder.setForbidTime(forbidTime);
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
	    public GameMisc.ForbidGameChatRsp response;
        @Override
        public void convert() {
            try {
                response = GameMisc.ForbidGameChatRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves response as an empty reply message, not null.
                response = GameMisc.ForbidGameChatRsp.newBuilder().build();
            }
        }
    }
 }
