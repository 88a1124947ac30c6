/*
 * Packs a batch of game chat message requests into one protobuf message sent as command 2504 and
 * decodes the batch reply. RequestInfo copies the given entries into a repeated field at
 * construction. ResponseInfo parses mData into the reply message.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class BatchRecvGameChatMsgRequestBase {
	public static class RequestInfo extends BaseRequestInfo {
        /**
	     * 请求协议ID
	     */
	    public final static int CMD_ID = 2504;
	    private final GameMisc.BatchRecvGameChatMsgReq request;
    	public RequestInfo(Iterable<? extends GameMisc.GameChatMsgReq> gameChatReqList){
			GameMisc.BatchRecvGameChatMsgReq.Builder builder = GameMisc.BatchRecvGameChatMsgReq.newBuilder();
			// The builder's addAll throws on a null iterable, so a null argument instead gives a
			// request with zero entries; the elements themselves are not checked here.
			if (gameChatReqList != null) {
				builder.addAllGameChatReqList(gameChatReqList);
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
	    public GameMisc.BatchRecvGameChatMsgRsp response;
        @Override
        public void convert() {
            try {
                response = GameMisc.BatchRecvGameChatMsgRsp.parseFrom(mData);
            } catch (IOException e) {
                // On IOException, response falls back to an empty message instead of staying null.
                response = GameMisc.BatchRecvGameChatMsgRsp.newBuilder().build();
            }
        }
    }
 }
