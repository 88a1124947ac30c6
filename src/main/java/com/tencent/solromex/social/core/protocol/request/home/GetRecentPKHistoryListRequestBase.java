/*
 * Encodes the recent PK history query as a protobuf message sent under command 153 and decodes its
 * reply. RequestInfo builds the message once from the gender value. ResponseInfo parses the raw
 * bytes in the inherited mData into a typed reply.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetRecentPKHistoryListRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 153;
	    /**
	     * The message is immutable once built, so every getRequestData call serializes the same
	     * content into a fresh byte array.
	     */
	    private final Profile.GetRecentPKHistoryListReq request;
    	public RequestInfo(int gender){
			Profile.GetRecentPKHistoryListReq.Builder builder = Profile.GetRecentPKHistoryListReq.newBuilder();
			builder.setGender(gender);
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
	    public Profile.GetRecentPKHistoryListRsp response;
        @Override
        public void convert() {
            try {
                response = Profile.GetRecentPKHistoryListRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes throw InvalidProtocolBufferException, which is an IOException;
                // the fallback leaves response as an empty default message rather than null.
                response = Profile.GetRecentPKHistoryListRsp.newBuilder().build();
            }
        }
    }
 }
