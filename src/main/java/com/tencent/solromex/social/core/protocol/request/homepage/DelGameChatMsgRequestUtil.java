/*
 * Sends a delete request for one game chat message and reports the reply to the caller's listener.
 * Each call makes a fresh RequestInfo from gameId and messageId and wraps it in a RequestTask with
 * a forwarding listener. The task is then passed to SocketRequest.getInstance().send.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class DelGameChatMsgRequestUtil {
    public static void DelGameChatMsg(int gameId,long messageId, final IResultListener<DelGameChatMsgRequestBase.ResponseInfo> callback) {
        DelGameChatMsgRequestBase.RequestInfo requestInfo = new DelGameChatMsgRequestBase.RequestInfo(gameId,messageId);

        // The listener adds no logic of its own: success and error reach callback unchanged.
        RequestTask<DelGameChatMsgRequestBase.RequestInfo, DelGameChatMsgRequestBase.ResponseInfo> task = new RequestTask<>(DelGameChatMsgRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DelGameChatMsgRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(DelGameChatMsgRequestBase.ResponseInfo ret) {
                // When callback is null, the reply is dropped silently.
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
