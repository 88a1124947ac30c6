/*
 * Sends the common game rank request for a game id, rank type and optional rank date type through
 * the shared SocketRequest instance. It relays success or error to the caller's listener. The
 * response type is named by the ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Rank;

public class GetGommonGameRankRequestUtil {

    public static void GetGommonGameRank(int gameId, int rankType, Rank.RankDateType rankDateType, final IResultListener<GetGommonGameRankRequestBase.ResponseInfo> callback) {
        // rankDateType may be null, in which case RequestInfo omits it. Both listener branches
        // below check callback, so a null callback drops the result.
        GetGommonGameRankRequestBase.RequestInfo requestInfo = new GetGommonGameRankRequestBase.RequestInfo(gameId, rankType, rankDateType);
        RequestTask task = new RequestTask<>(GetGommonGameRankRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGommonGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGommonGameRankRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
