/*
 * Sends a group ranking query over the shared socket layer and relays the outcome to a caller's
 * listener. GetGroupRank builds a GetGroupRankRequestBase.RequestInfo and wraps it in a
 * RequestTask whose listener forwards both success and error. It then hands the task to the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Rank;

public class GetGroupRankRequestUtil {
    public static void GetGroupRank(long groupId, int gameId, Rank.GameRankType gameRankType, int seasonId, final IResultListener<GetGroupRankRequestBase.ResponseInfo> callback) {
        GetGroupRankRequestBase.RequestInfo req = new GetGroupRankRequestBase.RequestInfo(groupId, gameId, gameRankType, seasonId);
        // The task receives the ResponseInfo class's fully qualified name together with the
        // request and the listener.
        RequestTask<GetGroupRankRequestBase.RequestInfo, GetGroupRankRequestBase.ResponseInfo> task = new RequestTask<>(GetGroupRankRequestBase.ResponseInfo.class.getName(), req, new SocketRequest.RequestListener<GetGroupRankRequestBase.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onSuccess(GetGroupRankRequestBase.ResponseInfo response) {
                // A null callback is accepted, and the result is then dropped without error.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onError(int retCode, String errorMsg) {
                // Errors pass through unchanged, with the same code and message that the socket
                // layer reported.
                if (callback != null) {
                    callback.onError(retCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
