/*
 * Sends the cancel-queue request for one game and mode through the socket layer. The static method
 * builds a RequestInfo, wraps it in a RequestTask with a listener that forwards to the caller, and
 * submits the task to the SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 取消排队请求
 *
 */
public class CancelMatchOnePlayerRequestUtil {


    public static void CancelMatchOnePlayer(int gameId, int modeId, IResultListener<CancelMatchOnePlayerRequestBase.ResponseInfo> callback) {
        CancelMatchOnePlayerRequestBase.RequestInfo requestInfo = new CancelMatchOnePlayerRequestBase.RequestInfo(gameId, modeId);


        RequestTask task = new RequestTask<>(CancelMatchOnePlayerRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CancelMatchOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelMatchOnePlayerRequestBase.ResponseInfo responseInfo) {
                // With a null callback the cancel is still sent, but the caller gets no success or
                // error notice.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
