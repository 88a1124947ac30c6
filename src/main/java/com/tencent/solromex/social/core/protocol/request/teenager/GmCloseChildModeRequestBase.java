/*
 * Encodes a GM request to close child mode for one user, identified by visitorUid, as
 * Profile.GMCloseChildModeReq under command 148. It also decodes the reply into
 * Profile.GMCloseChildModeRsp. The request message is built once in the constructor and serialized
 * on demand. The response field is set only by convert.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GmCloseChildModeRequestBase {

	public static class ResponseInfo extends BaseResponseInfo
	{
		public Profile.GMCloseChildModeRsp response;

		@Override
		public void convert()
		{
			try {
				response = Profile.GMCloseChildModeRsp.parseFrom(mData);
			}catch (IOException e){
				// A body that cannot be parsed becomes an empty default message, not null and not
				// a thrown error.
				response = Profile.GMCloseChildModeRsp.newBuilder().build();
			}
		}
	}

	public static class RequestInfo extends BaseRequestInfo
	{
		/**
		 * This command id is returned by getCommand and sent with the serialized request.
		 */
		public static final int CMD_ID = 148;
		private final Profile.GMCloseChildModeReq request;

		public RequestInfo(long visitorUid) {		
			Profile.GMCloseChildModeReq.Builder builder = Profile.GMCloseChildModeReq.newBuilder();
			
			builder.setVisitorUid(visitorUid);
			
			request = builder.build();			
		}

		@Override
		public byte[] getRequestData()
		{
			return request.toByteArray();
		}

		@Override
		public int getCommand()
		{
			return CMD_ID;
		}
	}
}
