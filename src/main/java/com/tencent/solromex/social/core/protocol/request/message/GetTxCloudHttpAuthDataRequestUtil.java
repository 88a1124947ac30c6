/*
 * Requests auth data for a uri. It builds GetTxCloudHttpAuthDataRequestBase.RequestInfo, wraps it
 * in a RequestTask identified by the ResponseInfo class name, and submits it through the
 * SocketRequest singleton. Success or error is forwarded to the given callback.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetTxCloudHttpAuthDataRequestUtil {

    public static void GetTxCloudHttpAuthData(String uri, IResultListener<GetTxCloudHttpAuthDataRequestBase.ResponseInfo> callback) {
        GetTxCloudHttpAuthDataRequestBase.RequestInfo requestInfo = new GetTxCloudHttpAuthDataRequestBase.RequestInfo(uri);
        RequestTask task;
        task = new RequestTask<>(GetTxCloudHttpAuthDataRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetTxCloudHttpAuthDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetTxCloudHttpAuthDataRequestBase.ResponseInfo responseInfo) {
                // A null callback makes the call fire-and-forget, and both results are dropped.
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
        // The listener is already bound to the task when the task is sent.
        SocketRequest.getInstance().send(task);
    }
}
