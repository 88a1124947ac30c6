/*
 * Encodes leaving a game's chat room as a protobuf request under command 155 and decodes the
 * reply. It uses the Profile message set rather than GameMisc. RequestInfo fills only gameId, and
 * ResponseInfo.convert parses mData into ExitGameChatRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ExitGameChatRoomRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 155;
	    /**
	     * The field is final and built in the constructor, so the bytes sent never change for this
	     * instance.
	     */
	    private final Profile.ExitGameChatRoomReq request;
    	public RequestInfo(int gameId){
			Profile.ExitGameChatRoomReq.Builder builder = Profile.ExitGameChatRoomReq.newBuilder();
			builder.setGameId(gameId);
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
	    public Profile.ExitGameChatRoomRsp response;
        @Override
        public void convert() {
            try {
                response = Profile.ExitGameChatRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // If mData cannot be parsed, response becomes an empty default message, not null.
                response = Profile.ExitGameChatRoomRsp.newBuilder().build();
            }
        }
    }
 }
