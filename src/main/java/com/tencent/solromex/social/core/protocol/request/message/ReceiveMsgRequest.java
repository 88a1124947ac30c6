/*
 * Builds the socket command that asks the server for messages newer than the client's highest
 * known message id, and reads the protobuf reply. RequestInfo fixes the request when it is
 * constructed. ResponseInfo.convert then turns the reply bytes in mData into a RecvMsgRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;

import java.io.IOException;

public class ReceiveMsgRequest
{
	public static class RequestInfo extends BaseRequestInfo
	{
		public final static int CMD_ID = 0xca;
		private final Message.RecvMsgReq request;
		
		public RequestInfo(long client_max_id)
		{
			Message.RecvMsgReq.Builder builder = Message.RecvMsgReq.newBuilder();
			builder.setClientMaxId(client_max_id);
			// The requested batch size is fixed at 50 on every call; callers cannot change it.
			builder.setRecvNum(50);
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
	
	public static class ResponseInfo extends BaseResponseInfo
	{
		// 需要将二进制pb反序列化成对象
		public Message.RecvMsgRsp response;
		
		@Override
		public void convert() {
			try {
				// If parsing fails, the stack trace is printed and response stays null, so readers
				// must check it before use.
				this.response = Message.RecvMsgRsp.parseFrom(mData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
