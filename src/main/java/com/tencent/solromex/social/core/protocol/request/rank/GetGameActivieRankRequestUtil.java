/*
 * Sends the game active rank request for the given rank date type through the shared SocketRequest
 * instance. It relays success or error to the caller's listener, naming the response type by the
 * ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Rank;

public class GetGameActivieRankRequestUtil {

    public static void GetGameActivieRank(Rank.RankDateType rankDateType, final IResultListener<GetGameActivieRankRequestBase.ResponseInfo> callback) {
        // rankDateType may be null here; RequestInfo then leaves the field unset rather than
        // failing.
        GetGameActivieRankRequestBase.RequestInfo requestInfo = new GetGameActivieRankRequestBase.RequestInfo(rankDateType);
        RequestTask task = new RequestTask<>(GetGameActivieRankRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameActivieRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameActivieRankRequestBase.ResponseInfo responseInfo) {
                // Both outcomes are dropped when callback is null, though the request is still
                // sent.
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
