/*
 * Builds and hands off one dislike. to_uid becomes a DislikeCompanionRequestBase.RequestInfo,
 * which is wrapped in a RequestTask with the ResponseInfo class name and a forwarding listener,
 * then handed to the shared SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class DislikeCompanionRequestUtil {

    /**
     * A null callback still sends the dislike; only the result is dropped.
     */
    public static void DislikeCompanion(long to_uid, final IResultListener<DislikeCompanionRequestBase.ResponseInfo> callback) {
        DislikeCompanionRequestBase.RequestInfo info = new DislikeCompanionRequestBase.RequestInfo(to_uid);
        RequestTask task = new RequestTask<>(DislikeCompanionRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<DislikeCompanionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DislikeCompanionRequestBase.ResponseInfo responseInfo) {
                if (callback != null)
                    callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                // The error code and message are forwarded unchanged.
                if (callback != null)
                    callback.onError(error_code, error_msg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
