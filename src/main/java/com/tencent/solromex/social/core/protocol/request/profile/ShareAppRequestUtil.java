/*
 * Sends the share-app command through the shared SocketRequest instance and relays the outcome to
 * the caller's listener. The method returns right after handing the task to send, so results
 * arrive only through the listener.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ShareAppRequestUtil {

    public static void ShareApp(final IResultListener<ShareAppRequestBase.ResponseInfo> callback) {
        ShareAppRequestBase.RequestInfo requestInfo = new ShareAppRequestBase.RequestInfo();

        // The task carries the ResponseInfo class name with the request, and its listener passes
        // success and error through unchanged.
        RequestTask task = new RequestTask<>(ShareAppRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ShareAppRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final ShareAppRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and results are then dropped.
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
