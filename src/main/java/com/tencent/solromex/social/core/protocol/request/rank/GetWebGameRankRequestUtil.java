/*
 * Sends a game ranking query for a game id and a season id through the SocketRequest singleton and
 * relays the result to an optional listener. GetWebGameRank builds the request, wraps it in a
 * RequestTask with a forwarding listener, and submits it.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetWebGameRankRequestUtil {
    public static void GetWebGameRank(int gameId, int seasonId, final IResultListener<GetWebGameRankRequestBase.ResponseInfo> callback) {
        GetWebGameRankRequestBase.RequestInfo req = new GetWebGameRankRequestBase.RequestInfo(gameId, seasonId);
        // The task carries the ResponseInfo class's fully qualified name, the request, and the
        // listener.
        RequestTask<GetWebGameRankRequestBase.RequestInfo, GetWebGameRankRequestBase.ResponseInfo> task = new RequestTask<>(GetWebGameRankRequestBase.ResponseInfo.class.getName(), req, new SocketRequest.RequestListener<GetWebGameRankRequestBase.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onSuccess(GetWebGameRankRequestBase.ResponseInfo response) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onError(int retCode, String errorMsg) {
                // Passes the error code and message through unchanged.
                if (callback != null) {
                    callback.onError(retCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
