/*
 * Requests battle data for a route and client action number and reports the reply to a caller's
 * listener. Both values go unchanged into GetBattleDataRequestBase.RequestInfo, which accepts a
 * null route. The info is wrapped in a RequestTask with the response class name and a relay
 * callback, then passed to SocketRequest.getInstance().send.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Battle;

public class GetBattleDataRequestUtil {

    public static void GetBattleData(Battle.BattleRouteInfo battleRouteInfo, int clientActionNo, final IResultListener<GetBattleDataRequestBase.ResponseInfo> listener) {
        GetBattleDataRequestBase.RequestInfo requestInfo = new GetBattleDataRequestBase.RequestInfo(
                battleRouteInfo, clientActionNo);
        RequestTask request = new RequestTask<>(GetBattleDataRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetBattleDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetBattleDataRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    // Errors are forwarded with their code and message unchanged. If the listener
                    // is null, the request still goes out and nothing is reported.
                    listener.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
