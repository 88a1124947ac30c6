/*
 * Builds and hands off one recommended companion list request with no arguments. A fresh
 * GetRecommendCompanionListRequestBase.RequestInfo goes into a RequestTask with the ResponseInfo
 * class name and a listener, and the task is passed to the shared SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetRecommendCompanionListRequestUtil {

    public static void GetRecommendCompanionList(final IResultListener<GetRecommendCompanionListRequestBase.ResponseInfo> callback) {
        // A new RequestInfo is built per call, so repeated calls send separate tasks.
        GetRecommendCompanionListRequestBase.RequestInfo info = new GetRecommendCompanionListRequestBase.RequestInfo();
        RequestTask task = new RequestTask<>(GetRecommendCompanionListRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetRecommendCompanionListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendCompanionListRequestBase.ResponseInfo responseInfo) {
                // Success and error results are forwarded only when callback is non-null.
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
