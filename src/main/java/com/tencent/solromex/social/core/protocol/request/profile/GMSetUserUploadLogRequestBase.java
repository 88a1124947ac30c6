/*
 * Pairs command 127 with the set-upload-log messages: RequestInfo packs a uid and a begin and end
 * time into a GMSetUserUploadLogReq, and ResponseInfo parses the reply into a
 * GMSetUserUploadLogRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GMSetUserUploadLogRequestBase {
	public static class ResponseInfo extends BaseResponseInfo {
		
		public Profile.GMSetUserUploadLogRsp response;
		
		@Override
		public void convert() {
			
			try {
				this.response = Profile.GMSetUserUploadLogRsp.parseFrom(mData);
			}catch(IOException e) {
				// Parse failures yield the empty default message, so response is non-null after
				// convert.
				this.response = Profile.GMSetUserUploadLogRsp.newBuilder().build();
			}
			
		}
	}

	public static class RequestInfo extends BaseRequestInfo {
		
		public final static int CMD_ID = 127;
		private final Profile.GMSetUserUploadLogReq request;
		
		public RequestInfo(long  uid,int beginTime,int endTime){
			
			Profile.GMSetUserUploadLogReq.Builder builder = Profile.GMSetUserUploadLogReq.newBuilder();
			
						// All three values are copied unchanged, with no check on their order or
						// range.
						builder.setUid(uid);
			builder.setBeginTime(beginTime);
			builder.setEndTime(endTime);

			request = builder.build();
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
}
