/*
 * Sends one client battle command over the shared socket and reports the reply to an optional
 * listener. Its four arguments go unchanged to DoClientBattleCmdRequestBase.RequestInfo, so a null
 * route or nested request is allowed and is left out of the message. The resulting info is wrapped
 * in a RequestTask with a forwarding callback and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Battle;

public class DoClientBattleCmdRequestUtil {

    public static void DoClientBattleCmd(Battle.BattleRouteInfo battleRouteInfo, int battleCmdId, Battle.ClientBattleReq clientBattleReq, long cmdSeqNo, final IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> listener) {
        DoClientBattleCmdRequestBase.RequestInfo requestInfo = new DoClientBattleCmdRequestBase.RequestInfo(
                battleRouteInfo, battleCmdId, clientBattleReq, cmdSeqNo);
        RequestTask request = new RequestTask<>(DoClientBattleCmdRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {
                // With a null listener the command is still sent, and its outcome is discarded.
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
        SocketRequest.getInstance().send(request);
    }
}
