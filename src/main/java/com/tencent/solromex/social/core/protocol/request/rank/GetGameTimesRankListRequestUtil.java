/*
 * Sends the game times rank request, which takes no arguments, through the shared SocketRequest
 * instance. It relays success or error to the caller's listener and names the response type by the
 * ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetGameTimesRankListRequestUtil {

    public static void GetGameTimesRankList(final IResultListener<GetGameTimesRankListRequestBase.ResponseInfo> callback) {
        GetGameTimesRankListRequestBase.RequestInfo requestInfo = new GetGameTimesRankListRequestBase.RequestInfo();
        RequestTask task = new RequestTask<>(GetGameTimesRankListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameTimesRankListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameTimesRankListRequestBase.ResponseInfo responseInfo) {
                // Forwarding is skipped when callback is null, so a null listener still sends the
                // request but discards its outcome.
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
