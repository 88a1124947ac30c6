/*
 * Sends the exit-game request for a route and exit flag, then hands the server's answer to a
 * caller's listener. The two values become an ExitLSGameRequestBase.RequestInfo, so a null route
 * is accepted and omitted from the message. That info is wrapped in a RequestTask whose anonymous
 * callback forwards success and error unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class ExitLSGameRequestUtil {

    public static void ExitLSGame(Common.GameRouteInfo gameRouteInfo, int exitFlag, final IResultListener<ExitLSGameRequestBase.ResponseInfo> listener) {
        ExitLSGameRequestBase.RequestInfo requestInfo = new ExitLSGameRequestBase.RequestInfo(
                gameRouteInfo, exitFlag);
        RequestTask request = new RequestTask<>(ExitLSGameRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ExitLSGameRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ExitLSGameRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
        // Handing the task to the SocketRequest singleton is the only sending step. A null
        // listener still sends but drops the result.
        SocketRequest.getInstance().send(request);
    }
}
