/*
 * Sends a join arena team request over the socket and passes the outcome back to the caller.
 * JoinArenaTeam builds the request from its two ints and wraps it in a RequestTask with the
 * response class name and a listener. It then sends the task through SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class JoinArenaTeamRequestUtil {

    public static void JoinArenaTeam(int voiceSwitch, int arenaTeamType, final IResultListener<JoinArenaTeamRequestBase.ResponseInfo> callback){
        JoinArenaTeamRequestBase.RequestInfo requestInfo = new JoinArenaTeamRequestBase.RequestInfo(voiceSwitch, arenaTeamType);
        RequestTask task = new RequestTask(JoinArenaTeamRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<JoinArenaTeamRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(JoinArenaTeamRequestBase.ResponseInfo responseInfo) {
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
