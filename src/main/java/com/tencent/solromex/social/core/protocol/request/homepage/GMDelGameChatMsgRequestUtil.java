/*
 * Sends one delete-chat-message request for a game id and message id: it builds a RequestInfo,
 * wraps it with a forwarding listener in a RequestTask, and passes the task to the SocketRequest
 * singleton. The method returns nothing; outcomes reach the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMDelGameChatMsgRequestUtil {
    public static void GMDelGameChatMsg(int gameId,
                                        long messageID,
                                              IResultListener<GMDelGameChatMsgRequestBase.ResponseInfo> callback){
        GMDelGameChatMsgRequestBase.RequestInfo requestInfo = new GMDelGameChatMsgRequestBase.RequestInfo(gameId, messageID);
        RequestTask task = new RequestTask<>(GMDelGameChatMsgRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMDelGameChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMDelGameChatMsgRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request is still sent, and both success and error are
                // dropped.
                if(callback!=null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(callback!=null){
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
