/*
 * Requests video auth data with no parameters. A fresh
 * GetTxCloudVideoAuthDataRequestBase.RequestInfo is wrapped in a RequestTask with the ResponseInfo
 * class name and submitted through the SocketRequest singleton. The task's listener relays the
 * outcome to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetTxCloudVideoAuthDataRequestUtil {

    public static void GetTxCloudVideoAuthData(IResultListener<GetTxCloudVideoAuthDataRequestBase.ResponseInfo> callback) {
        GetTxCloudVideoAuthDataRequestBase.RequestInfo requestInfo = new GetTxCloudVideoAuthDataRequestBase.RequestInfo();
        RequestTask task;
        task = new RequestTask<>(GetTxCloudVideoAuthDataRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetTxCloudVideoAuthDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetTxCloudVideoAuthDataRequestBase.ResponseInfo responseInfo) {
                // Results are dropped when callback is null, for both success and error.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        // Each call builds and sends a new task.
        SocketRequest.getInstance().send(task);
    }
}
