/*
 * Encodes an update of a game's official group notice as a protobuf request under command 2507 and
 * decodes the reply. The constructor fills gameId and an optional notice, then freezes the
 * message, and getRequestData serializes it. ResponseInfo.convert parses mData into the reply
 * type.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class AdminUpdateOfficialGroupNoticeRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2507;
	    private final GameMisc.AdminUpdateOfficialGroupNoticeReq request;
    	public RequestInfo(int gameId,String notice){
			GameMisc.AdminUpdateOfficialGroupNoticeReq.Builder builder = GameMisc.AdminUpdateOfficialGroupNoticeReq.newBuilder();
			builder.setGameId(gameId);
			// Generated protobuf setters throw NullPointerException on null strings, so a null
			// notice leaves the field unset instead of failing construction.
			if (notice != null) {
				builder.setNotice(notice);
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
	    public GameMisc.AdminUpdateOfficialGroupNoticeRsp response;
        @Override
        public void convert() {
            try {
                response = GameMisc.AdminUpdateOfficialGroupNoticeRsp.parseFrom(mData);
            } catch (IOException e) {
                // Any parse failure yields an empty reply message, so response is not null after
                // convert returns.
                response = GameMisc.AdminUpdateOfficialGroupNoticeRsp.newBuilder().build();
            }
        }
    }
 }
