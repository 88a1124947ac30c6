/*
 * Encodes deletion of one chat message in a game as a protobuf request under command 2511 and
 * decodes the reply. The constructor sets gameId and messageId and builds the message once.
 * getRequestData serializes it, and convert turns mData into the typed reply.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class DelGameChatMsgRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2511;
	    private final GameMisc.DelGameChatMsgReq request;
    	public RequestInfo(int gameId,long messageId){
			GameMisc.DelGameChatMsgReq.Builder builder = GameMisc.DelGameChatMsgReq.newBuilder();
			builder.setGameId(gameId);
			// Both fields are primitives, so no null guards are needed, unlike in the notice and
			// list requests.
			builder.setMessageId(messageId);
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
	    public GameMisc.DelGameChatMsgRsp response;
        @Override
        public void convert() {
            try {
                response = GameMisc.DelGameChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse error is swallowed here, and response becomes the empty default message.
                response = GameMisc.DelGameChatMsgRsp.newBuilder().build();
            }
        }
    }
 }
