/*
 * Builds an exchange-record RequestInfo and wraps it in a RequestTask together with a relaying
 * listener. It then hands the task to the shared SocketRequest instance. The listener passes
 * success and error on to the caller's IResultListener unchanged, so the caller sees exactly what
 * the socket layer reports.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * Sends GetUserExchangeListRequestBase.RequestInfo. The callback is optional.
 */
public class GetUserExchangeListRequestUtil {

    public static void GetUserExchangeList(final IResultListener<GetUserExchangeListRequestBase.ResponseInfo> callback) {
        GetUserExchangeListRequestBase.RequestInfo requestInfo = new GetUserExchangeListRequestBase.RequestInfo();
        // The task carries the response class's fully qualified name, the request and the relaying
        // listener.
        RequestTask<GetUserExchangeListRequestBase.RequestInfo, GetUserExchangeListRequestBase.ResponseInfo> task = new RequestTask<>(GetUserExchangeListRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetUserExchangeListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserExchangeListRequestBase.ResponseInfo responseInfo) {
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
