/*
 * Sends one cancel-forbid request for a game id and user id: it wraps both in a RequestInfo, pairs
 * that with a listener in a RequestTask, and hands the task to the SocketRequest singleton. The
 * method returns nothing, so results reach the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMCancelForbidGameChatRequestUtil {
    public static void GMCancelForbidGameChat(int gameId,
                                               long cancelForbidUid,
                                              IResultListener<GMCancelForbidGameChatRequestBase.ResponseInfo> callback){
        GMCancelForbidGameChatRequestBase.RequestInfo requestInfo = new GMCancelForbidGameChatRequestBase.RequestInfo(gameId,
                                                                                 cancelForbidUid);
        // The response type is named by the class-name string of ResponseInfo, the same type the
        // listener is parameterised with.
        RequestTask task = new RequestTask<>(GMCancelForbidGameChatRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMCancelForbidGameChatRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMCancelForbidGameChatRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; the request is still sent and both outcomes are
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
