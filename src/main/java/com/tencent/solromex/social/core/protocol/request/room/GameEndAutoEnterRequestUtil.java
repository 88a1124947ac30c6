/*
 * One static call builds the request, wraps it with a forwarding listener in a RequestTask, and
 * hands the task to the SocketRequest singleton. Success and error results reach the caller only
 * through its IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GameEndAutoEnterRequestUtil {
    public static void GameEndAutoEnter(long battleId, int voiceSwitch, IResultListener<GameEndAutoEnterRequestBase.ResponseInfo> callback) {
        GameEndAutoEnterRequestBase.RequestInfo info = new GameEndAutoEnterRequestBase.RequestInfo(battleId, voiceSwitch);
        // The task gets the response class's fully qualified name, the request and an anonymous
        // listener; it is created as a raw type, so the generic arguments are unchecked.
        RequestTask<GameEndAutoEnterRequestBase.RequestInfo, GameEndAutoEnterRequestBase.ResponseInfo> request = new RequestTask(GameEndAutoEnterRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GameEndAutoEnterRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GameEndAutoEnterRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed: the request is still sent and the result is dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message are forwarded unchanged.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
