/*
 * Reports a game result over the shared socket and passes the server's answer to an optional
 * listener. The route, result flag and LSGameResult go unchanged into
 * LSReportGameResultRequestBase.RequestInfo, so a null route or result is accepted and left out of
 * the message. The info is wrapped in a RequestTask with a forwarding callback and sent through
 * the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.LockstepGame;

public class LSReportGameResultRequestUtil {

    public static void LSReportGameResult(Common.GameRouteInfo gameRouteInfo, int battleResultFlag, LockstepGame.LSGameResult gameResult, final IResultListener<LSReportGameResultRequestBase.ResponseInfo> listener) {
        LSReportGameResultRequestBase.RequestInfo requestInfo = new LSReportGameResultRequestBase.RequestInfo(
                gameRouteInfo, battleResultFlag, gameResult);
        RequestTask request = new RequestTask<>(LSReportGameResultRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<LSReportGameResultRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LSReportGameResultRequestBase.ResponseInfo responseInfo) {
                // Success is relayed only when a listener was given. Otherwise the report is still
                // sent and the reply is ignored.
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
