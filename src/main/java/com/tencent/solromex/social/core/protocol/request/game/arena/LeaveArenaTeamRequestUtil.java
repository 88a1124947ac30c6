/*
 * Sends a leave arena team request over the socket and passes the outcome back to the caller.
 * LeaveArenaTeam builds the request from the route info and wraps it in a RequestTask with the
 * response class name and a forwarding listener. It then sends the task through
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class LeaveArenaTeamRequestUtil {
    public static void LeaveArenaTeam(Common.CArenaTeamRouteInfo routeInfo, final IResultListener<LeaveArenaTeamRequestBase.ResponseInfo> callback){
        LeaveArenaTeamRequestBase.RequestInfo requestInfo = new LeaveArenaTeamRequestBase.RequestInfo(routeInfo);
        RequestTask task = new RequestTask(LeaveArenaTeamRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<LeaveArenaTeamRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LeaveArenaTeamRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and success and error results are then ignored.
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
