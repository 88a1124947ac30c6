/*
 * Builds the command for a direct message to one recipient, and parses the reply. Unlike the
 * chat-room variant, RequestInfo serializes to bytes once, in its constructor. It also sets the
 * recipient uid as the route id and records the caller's tid on the base request.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;

import java.io.IOException;

public class SendMsgRequest
{
	public static class RequestInfo extends BaseRequestInfo
	{
		public final static int CMD_ID = 0xc9;
		private byte[] requestBytes;
		
		public RequestInfo(int msg_type, Message.MsgContent content, long recv_uid, long tid)
		{
			Message.SendMsgReq.Builder builder = Message.SendMsgReq.newBuilder();
			builder.setMsgType(msg_type);
			// content is set without a null check, so a null content makes the protobuf builder
			// throw here.
			builder.setContent(content);
			builder.setRecvUid(recv_uid);
            this.requestBytes = builder.build().toByteArray();
            // The recipient uid also serves as the route id.
            setRouteId(recv_uid);
            setTid(tid);
		}
		
		@Override
		public byte[] getRequestData() {
			return requestBytes;
		}

		@Override
		public int getCommand() {
			return CMD_ID;
		}
	}
	
	public static class ResponseInfo extends BaseResponseInfo
	{
		// 需要将二进制pb反序列化成对象
		public Message.SendMsgRsp response;
		
		@Override
		public void convert() {
			try {
				// If parsing fails, only the stack trace is printed and response remains null.
				this.response = Message.SendMsgRsp.parseFrom(mData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
