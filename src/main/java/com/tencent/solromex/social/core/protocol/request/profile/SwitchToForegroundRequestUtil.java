/*
 * Sends the SwitchToForeground command through the SocketRequest singleton and passes the result
 * or error back to the given listener. It builds the request, wraps it in a RequestTask with the
 * response class name, then calls send. Nothing is returned, so results come only through the
 * listener.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class SwitchToForegroundRequestUtil {

    public static void SwitchToForeground(final IResultListener<SwitchToForegroundRequestBase.ResponseInfo> callback) {
        SwitchToForegroundRequestBase.RequestInfo requestInfo = new SwitchToForegroundRequestBase.RequestInfo();

        RequestTask task = new RequestTask<>(SwitchToForegroundRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SwitchToForegroundRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final SwitchToForegroundRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message pass through untouched, and a null callback just
                // discards them.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
