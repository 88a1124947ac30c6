/*
 * Sends an arena team command over the socket and passes the outcome back to the caller.
 * DoArenaTeamCmd builds the request and puts it into a RequestTask, together with the response
 * class name and a listener. It then hands the task to the instance returned by
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.Team;

public class DoArenaTeamCmdRequestUtil {


    public static void DoArenaTeamCmd(Common.CArenaTeamRouteInfo routeInfo, Team.ArenaTeamCmdReq arenaTeamCmdReq, final IResultListener<DoArenaTeamCmdRequestBase.ResponseInfo> callback){
        DoArenaTeamCmdRequestBase.RequestInfo requestInfo = new DoArenaTeamCmdRequestBase.RequestInfo(routeInfo, arenaTeamCmdReq);
        // The listener only forwards: the response object and the error code and message reach the
        // caller unchanged.
        RequestTask task = new RequestTask(DoArenaTeamCmdRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DoArenaTeamCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoArenaTeamCmdRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and both success and error results are then dropped.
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
