/*
 * Sends a game home data request for the given game id through the shared SocketRequest instance.
 * It relays success or error to the caller's listener unchanged. The task identifies its response
 * type by the ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetGameHomeDataRequestUtil {

    public static void GetGameHomeData(int gameId, final IResultListener<GetGameHomeDataRequestBase.ResponseInfo> callback) {
        GetGameHomeDataRequestBase.RequestInfo requestInfo = new GetGameHomeDataRequestBase.RequestInfo(gameId);
        RequestTask task = new RequestTask<>(GetGameHomeDataRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameHomeDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameHomeDataRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated because both branches skip the call. The request
                // still goes out, but no one is told of its result.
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
