/*
 * Sends a match-one-player request over the socket layer and reports the outcome to an optional
 * listener. The static method packs its four arguments into a
 * MatchOnePlayerRequestBase.RequestInfo and wraps it in a RequestTask with an adapter listener. It
 * then hands the task to SocketRequest.getInstance(), and the result comes back only through the
 * adapter.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class MatchOnePlayerRequestUtil {

    public static void MatchOnePlayer(int gameId, int roomId, String itilizeId, int extendType, final IResultListener<MatchOnePlayerRequestBase.ResponseInfo> callback) {
        MatchOnePlayerRequestBase.RequestInfo requestInfo = new MatchOnePlayerRequestBase.RequestInfo(gameId, roomId, itilizeId, extendType);
        // The task receives the response class name alongside the request, and the anonymous
        // listener relays both outcomes unchanged.
        RequestTask<MatchOnePlayerRequestBase.RequestInfo, MatchOnePlayerRequestBase.ResponseInfo> task = new RequestTask<>(MatchOnePlayerRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<MatchOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(MatchOnePlayerRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; success and error results are then dropped without
                // any error.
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
