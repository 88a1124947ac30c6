/*
 * Sends one batched request for game chat messages and relays the reply to a listener. The
 * caller's iterable becomes a RequestInfo, which a RequestTask couples with a forwarding listener
 * before SocketRequest.getInstance().send takes it. Results arrive only via callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameMisc;

public class BatchRecvGameChatMsgRequestUtil {
    /**
     * A null gameChatReqList sends an empty batch; a null callback drops the outcome.
     */
    public static void BatchRecvGameChatMsg(Iterable<? extends GameMisc.GameChatMsgReq> gameChatReqList, final IResultListener<BatchRecvGameChatMsgRequestBase.ResponseInfo> callback) {
        BatchRecvGameChatMsgRequestBase.RequestInfo requestInfo = new BatchRecvGameChatMsgRequestBase.RequestInfo(gameChatReqList);

        // The task's first argument is the fully qualified name of ResponseInfo, the same type the
        // listener receives.
        RequestTask<BatchRecvGameChatMsgRequestBase.RequestInfo, BatchRecvGameChatMsgRequestBase.ResponseInfo> task = new RequestTask<>(BatchRecvGameChatMsgRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchRecvGameChatMsgRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(BatchRecvGameChatMsgRequestBase.ResponseInfo ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
 
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
