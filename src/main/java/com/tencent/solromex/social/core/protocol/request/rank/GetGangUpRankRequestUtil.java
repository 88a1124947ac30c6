/*
 * Sends the gang-up times rank request for the given game id through the shared SocketRequest
 * instance. Success or error passes straight to the caller's listener. The response type is
 * identified by the ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetGangUpRankRequestUtil {

    public static void GetGangUpRank(int gameId, final IResultListener<GetGangUpRankRequestBase.ResponseInfo> callback) {
        GetGangUpRankRequestBase.RequestInfo requestInfo = new GetGangUpRankRequestBase.RequestInfo(gameId);
        RequestTask task = new RequestTask<>(GetGangUpRankRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGangUpRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGangUpRankRequestBase.ResponseInfo responseInfo) {
                // Both branches check callback, so a null listener still sends the request but
                // silently drops the result.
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
