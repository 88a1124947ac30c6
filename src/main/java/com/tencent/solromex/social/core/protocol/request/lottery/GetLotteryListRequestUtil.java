/*
 * Builds a lottery-list RequestInfo and wraps it in a RequestTask with a relaying listener. It
 * then hands the task to the shared SocketRequest instance. Success and error both go to the
 * caller's IResultListener with their values unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * Sends GetLotteryListRequestBase.RequestInfo. The callback is optional.
 */
public class GetLotteryListRequestUtil {

    public static void GetLotteryList(final IResultListener<GetLotteryListRequestBase.ResponseInfo> callback) {
        GetLotteryListRequestBase.RequestInfo requestInfo = new GetLotteryListRequestBase.RequestInfo();
        // The task carries the response class's fully qualified name, the request and the relaying
        // listener.
        RequestTask<GetLotteryListRequestBase.RequestInfo, GetLotteryListRequestBase.ResponseInfo> task = new RequestTask<>(GetLotteryListRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetLotteryListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetLotteryListRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        // Nothing is returned here; results reach callback only through the listener above.
        SocketRequest.getInstance().send(task);
    }
}
