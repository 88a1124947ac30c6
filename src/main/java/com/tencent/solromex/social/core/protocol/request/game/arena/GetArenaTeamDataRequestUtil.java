/*
 * Fetches arena team data over the socket and passes the result back to the caller.
 * GetArenaTeamData builds the request from the route info and action number and wraps it in a
 * RequestTask with a forwarding listener. It then sends the task through
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class GetArenaTeamDataRequestUtil {

    public static void GetArenaTeamData(Common.CArenaTeamRouteInfo routeInfo, int clientActionNo, final IResultListener<GetArenaTeamDataRequestBase.ResponseInfo> callback){
        GetArenaTeamDataRequestBase.RequestInfo requestInfo = new GetArenaTeamDataRequestBase.RequestInfo(routeInfo, clientActionNo);
        // The response class name travels with the request in the task, and the listener passes
        // results straight through to the callback.
        RequestTask task = new RequestTask(GetArenaTeamDataRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetArenaTeamDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetArenaTeamDataRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and both outcomes are then ignored.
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
