/*
 * Encodes a report of child mode usage time as Profile.ReportChildModeUseTimeReq under command
 * 147. It also decodes the reply into Profile.ReportChildModeUseTimeRsp. RequestInfo fixes its
 * message at construction, so one instance always serializes the same useTime. ResponseInfo
 * populates its field only inside convert.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ReportChildModeTimeRequestBase {
	public static class ResponseInfo extends BaseResponseInfo
	{
		public Profile.ReportChildModeUseTimeRsp response;

		@Override
		public void convert()
		{
			try {
				response = Profile.ReportChildModeUseTimeRsp.parseFrom(mData);
			}catch (IOException e){
				// Unparseable data yields an empty default response, so callers must not read a
				// parse failure as null.
				response = Profile.ReportChildModeUseTimeRsp.newBuilder().build();
			}
		}
	}

	public static class RequestInfo extends BaseRequestInfo
	{
		public static final int CMD_ID = 147;
		private final Profile.ReportChildModeUseTimeReq request;

		public RequestInfo(int useTime) {		
			Profile.ReportChildModeUseTimeReq.Builder builder = Profile.ReportChildModeUseTimeReq.newBuilder();
			
			// The time is copied as given, with no range check or unit conversion here.
			builder.setUseTime(useTime);
			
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
