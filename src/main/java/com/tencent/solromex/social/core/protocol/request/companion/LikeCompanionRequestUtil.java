/*
 * Builds and hands off one like. to_uid becomes a LikeCompanionRequestBase.RequestInfo, which is
 * wrapped in a RequestTask with the ResponseInfo class name and a forwarding listener, then handed
 * to the shared SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class LikeCompanionRequestUtil {

    public static void LikeCompanion(long to_uid, final IResultListener<LikeCompanionRequestBase.ResponseInfo> callback) {
        LikeCompanionRequestBase.RequestInfo info = new LikeCompanionRequestBase.RequestInfo(to_uid);
        // Outcomes go to callback only when it is non-null, so passing null still sends the like.
        RequestTask task = new RequestTask<>(LikeCompanionRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<LikeCompanionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LikeCompanionRequestBase.ResponseInfo responseInfo) {
                if (callback != null)
                    callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (callback != null)
                    callback.onError(error_code, error_msg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
