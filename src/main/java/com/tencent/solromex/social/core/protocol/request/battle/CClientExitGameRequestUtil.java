/*
 * Sends a client exit-game request for one battle id through the SocketRequest singleton and
 * reports the reply to a caller's listener. The id becomes a
 * CClientExitGameRequestBase.RequestInfo. That info is wrapped in a RequestTask with the response
 * class name and an anonymous callback that forwards success or error unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CClientExitGameRequestUtil {

    public static void CClientExitGame(long battleId, final IResultListener<CClientExitGameRequestBase.ResponseInfo> listener) {
        CClientExitGameRequestBase.RequestInfo requestInfo = new CClientExitGameRequestBase.RequestInfo(
                battleId);
        RequestTask request = new RequestTask<>(CClientExitGameRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CClientExitGameRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CClientExitGameRequestBase.ResponseInfo responseInfo) {
                // The caller's listener may be null; the request is still sent and its result is
                // ignored.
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
