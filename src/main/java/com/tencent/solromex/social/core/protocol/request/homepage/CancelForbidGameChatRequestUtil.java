/*
 * Sends a request to lift a chat ban for one user in one game and reports the outcome through
 * IResultListener. A RequestInfo built from gameId and forbiddenUid goes into a RequestTask with a
 * relaying listener. The SocketRequest singleton's send then receives the task.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CancelForbidGameChatRequestUtil {
    public static void CancelForbidGameChat(int gameId,long forbiddenUid, final IResultListener<CancelForbidGameChatRequestBase.ResponseInfo> callback) {
        CancelForbidGameChatRequestBase.RequestInfo requestInfo = new CancelForbidGameChatRequestBase.RequestInfo(gameId,forbiddenUid);

        RequestTask<CancelForbidGameChatRequestBase.RequestInfo, CancelForbidGameChatRequestBase.ResponseInfo> task = new RequestTask<>(CancelForbidGameChatRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CancelForbidGameChatRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(CancelForbidGameChatRequestBase.ResponseInfo ret) {
                // A null callback is tolerated on both paths; the server reply is then ignored.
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
        // The method has no return value; the outcome comes only through callback.
        SocketRequest.getInstance().send(task);
    }

}
