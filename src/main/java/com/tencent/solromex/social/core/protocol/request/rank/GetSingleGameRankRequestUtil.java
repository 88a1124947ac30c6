/*
 * Sends a single-game ranking query through the SocketRequest singleton and relays the outcome to
 * an optional listener. GetSingleGameRank builds the request from a game id and a date type, then
 * wraps it in a RequestTask with a forwarding listener. Finally it submits the task.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Rank;

public class GetSingleGameRankRequestUtil {
    public static void GetSingleGameRank(int gameId, Rank.RankDateType rankDateType, final IResultListener<GetSingleGameRankRequestBase.ResponseInfo> callback) {
        // The date type may be null, in which case RequestInfo leaves it unset.
        GetSingleGameRankRequestBase.RequestInfo req = new GetSingleGameRankRequestBase.RequestInfo(gameId, rankDateType);
        RequestTask<GetSingleGameRankRequestBase.RequestInfo, GetSingleGameRankRequestBase.ResponseInfo> task = new RequestTask<>(GetSingleGameRankRequestBase.ResponseInfo.class.getName(), req, new SocketRequest.RequestListener<GetSingleGameRankRequestBase.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onSuccess(GetSingleGameRankRequestBase.ResponseInfo response) {
                // A null callback is accepted, and the response is then ignored.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onError(int retCode, String errorMsg) {
                // Forwards the error code and message unchanged.
                if (callback != null) {
                    callback.onError(retCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
