/*
 * Sends the offline-push-switch request, built from a scene and a status, through the shared
 * SocketRequest instance. It relays the outcome to the caller's listener. The task names its
 * response type by the ResponseInfo class name, and success and error are passed through
 * unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.push;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ToggleOfflinePushSwitchRequestUtil {

    public static void ToggleOfflinePushSwitch(int offlinePushScene, int status, final IResultListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo> callback) {
        ToggleOfflinePushSwitchRequestBase.RequestInfo requestInfo = new ToggleOfflinePushSwitchRequestBase.RequestInfo(offlinePushScene, status);
        // Each outcome is forwarded only when callback is non-null. Passing null still sends the
        // request, but nobody is notified.
        RequestTask task = new RequestTask<>(ToggleOfflinePushSwitchRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo responseInfo) {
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
