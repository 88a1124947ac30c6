/*
 * Builds a gift-list RequestInfo and wraps it in a RequestTask together with a relaying listener.
 * It then hands the task to the shared SocketRequest instance. The listener passes success and
 * error on to the caller's IResultListener unchanged, so the caller sees exactly what the socket
 * layer reports.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * Sends GetExchangeGiftListRequestBase.RequestInfo. The callback is optional.
 */
public class GetExchangeGiftListRequestUtil {

    public static void GetExchangeGiftList(final IResultListener<GetExchangeGiftListRequestBase.ResponseInfo> callback) {
        GetExchangeGiftListRequestBase.RequestInfo requestInfo = new GetExchangeGiftListRequestBase.RequestInfo();
        // The task carries the response class's fully qualified name, the request and the relaying
        // listener.
        RequestTask<GetExchangeGiftListRequestBase.RequestInfo, GetExchangeGiftListRequestBase.ResponseInfo> task = new RequestTask<>(GetExchangeGiftListRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetExchangeGiftListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetExchangeGiftListRequestBase.ResponseInfo responseInfo) {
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
        // Nothing is returned here; the outcome reaches callback only through the listener above.
        SocketRequest.getInstance().send(task);
    }
}
