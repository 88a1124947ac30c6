/*
 * Issues the web game ready request for one game id. It builds a RequestInfo, wraps it in a
 * RequestTask with a forwarding listener and the ResponseInfo class name as the first argument,
 * and passes the task to the SocketRequest singleton's send. Results reach the caller only through
 * the IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.guide;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class NewbieGuideWebGameReadyRequestUtil {
    
    /**
     * 新手指引H5游戏ready
     */
    public static void NewbieGuideWebGameReady(int gameId, final IResultListener<NewbieGuideWebGameReadyRequestBase.ResponseInfo> callback) {
        NewbieGuideWebGameReadyRequestBase.RequestInfo request = new NewbieGuideWebGameReadyRequestBase.RequestInfo(gameId);
        RequestTask<NewbieGuideWebGameReadyRequestBase.RequestInfo, NewbieGuideWebGameReadyRequestBase.ResponseInfo> task = new RequestTask<>(NewbieGuideWebGameReadyRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<NewbieGuideWebGameReadyRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(NewbieGuideWebGameReadyRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                // Errors pass through with the same code and message, and they are ignored when no
                // callback was given.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
