/*
 * Sends a chat ban request for one user in one game and delivers the result to a listener. The
 * three arguments become a RequestInfo, which a RequestTask pairs with a forwarding listener.
 * SocketRequest.getInstance().send then receives the task.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ForbidGameChatRequestUtil {
    /**
     * Argument order matches RequestInfo's constructor: gameId, then forbidUid, then forbidTime.
     * Since gameId and forbidTime are both int, swapping them still compiles.
     */
    public static void ForbidGameChat(int gameId,long forbidUid,int forbidTime, final IResultListener<ForbidGameChatRequestBase.ResponseInfo> callback) {
        ForbidGameChatRequestBase.RequestInfo requestInfo = new ForbidGameChatRequestBase.RequestInfo(gameId,forbidUid,forbidTime);

        RequestTask<ForbidGameChatRequestBase.RequestInfo, ForbidGameChatRequestBase.ResponseInfo> task = new RequestTask<>(ForbidGameChatRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ForbidGameChatRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(ForbidGameChatRequestBase.ResponseInfo ret) {
                // Both relays skip a null callback, so the outcome is then lost.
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
