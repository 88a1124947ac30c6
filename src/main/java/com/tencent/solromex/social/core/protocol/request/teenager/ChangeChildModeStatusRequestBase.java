/*
 * Encodes a request that sets the child mode status as a Profile.ChangeChildModeStatusReq under
 * command 146, and decodes the reply into Profile.ChangeChildModeStatusRsp. RequestInfo builds its
 * message once, in the constructor, and serializes it on each getRequestData call. ResponseInfo
 * fills its public field only when convert runs over mData.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
 * 变更青少年模式状态
 */

public class ChangeChildModeStatusRequestBase {
	public static class ResponseInfo extends BaseResponseInfo
	{
		public Profile.ChangeChildModeStatusRsp response;

		@Override
		public void convert()
		{
			try {
				response = Profile.ChangeChildModeStatusRsp.parseFrom(mData);
			}catch (IOException e){
				// On a parse failure this stores an empty default message instead of null, so code
				// reading response after convert never gets null here.
				response = Profile.ChangeChildModeStatusRsp.newBuilder().build();
			}
		}
	}
	
	public static class RequestInfo extends BaseRequestInfo
	{
		public static final int CMD_ID = 146;

		private final Profile.ChangeChildModeStatusReq request;
		
		public RequestInfo(int childModeStatus, String passwd){
			Profile.ChangeChildModeStatusReq.Builder builder = Profile.ChangeChildModeStatusReq.newBuilder();
			builder.setChildModeStatus(childModeStatus);
			// A null password is left unset, because protobuf string setters throw on null.
			if (passwd != null) {
				builder.setPasswd(passwd);
			}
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
