/*
 * Sends one chat-forbid-status query for a game id and user id: the RequestInfo and a listener
 * forwarding to callback go into a RequestTask, which is handed to the SocketRequest singleton.
 * Nothing is returned; the status or error reaches the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetUserGameChatForbidStatusRequestUtil {
    public static void GetUserGameChatForbidStatus(int gameId,
                                                       long forbiddenUid,
                                                              IResultListener<GetUserGameChatForbidStatusRequestBase.ResponseInfo> callback){
        GetUserGameChatForbidStatusRequestBase.RequestInfo requestInfo = new GetUserGameChatForbidStatusRequestBase.RequestInfo(gameId, forbiddenUid);
        // The response type is given as the class-name string of ResponseInfo.
        RequestTask task = new RequestTask<>(GetUserGameChatForbidStatusRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetUserGameChatForbidStatusRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo) {
                // A null callback still lets the query go out; results are then dropped.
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
