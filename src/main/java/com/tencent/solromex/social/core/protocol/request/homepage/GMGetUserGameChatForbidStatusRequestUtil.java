/*
 * Sends one chat-forbid-status query for a game id and user id: it builds a RequestInfo, wraps it
 * with a forwarding listener in a RequestTask, and passes the task to the SocketRequest singleton.
 * The method returns nothing; the status or error reaches the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMGetUserGameChatForbidStatusRequestUtil {
    public static void GMGetUserGameChatForbidStatus(int gameId,
                                                       long forbiddenUid,
                                                              IResultListener<GMGetUserGameChatForbidStatusRequestBase.ResponseInfo> callback){
        GMGetUserGameChatForbidStatusRequestBase.RequestInfo requestInfo = new GMGetUserGameChatForbidStatusRequestBase.RequestInfo(gameId, forbiddenUid);
        RequestTask task = new RequestTask<>(GMGetUserGameChatForbidStatusRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMGetUserGameChatForbidStatusRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMGetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo) {
                // When callback is null the query is still sent, and the success and error results
                // are discarded.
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
