/*
 * Sends the parameterless 1v1 cloud game query. It builds an empty RequestInfo, wraps it with a
 * relaying listener in a RequestTask, and sends it through the SocketRequest singleton, so the
 * outcome reaches only the given IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class Get1V1CloudGameRequestUtil {
    
    /**
     * 获取聊天房默认云游戏
     */
    public static void Get1V1CloudGame(final IResultListener<Get1V1CloudGameRequestBase.ResponseInfo> callback) {
        Get1V1CloudGameRequestBase.RequestInfo request = new Get1V1CloudGameRequestBase.RequestInfo();
        RequestTask<Get1V1CloudGameRequestBase.RequestInfo, Get1V1CloudGameRequestBase.ResponseInfo> task = new RequestTask<>(Get1V1CloudGameRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<Get1V1CloudGameRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(Get1V1CloudGameRequestBase.ResponseInfo responseInfo) {
                // With a null callback the response is discarded; otherwise the same ResponseInfo
                // object is handed on.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
