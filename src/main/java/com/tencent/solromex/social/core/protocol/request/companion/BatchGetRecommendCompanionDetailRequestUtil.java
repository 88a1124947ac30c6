/*
 * Builds and hands off one batch companion detail request. The uid list becomes a
 * BatchGetRecommendCompanionDetailRequestBase.RequestInfo, and a RequestTask carrying it, the
 * ResponseInfo class name and a listener goes to the shared SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetRecommendCompanionDetailRequestUtil {

    public static void BatchGetRecommendCompanionDetail(Iterable<? extends Long> uid_list, final IResultListener<BatchGetRecommendCompanionDetailRequestBase.ResponseInfo> callback) {
        BatchGetRecommendCompanionDetailRequestBase.RequestInfo info = new BatchGetRecommendCompanionDetailRequestBase.RequestInfo(uid_list);
        // The key string is the nested class's binary name, with a dollar sign before
        // ResponseInfo. Moving or renaming that class therefore changes what is passed here.
        RequestTask task = new RequestTask<>(BatchGetRecommendCompanionDetailRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<BatchGetRecommendCompanionDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetRecommendCompanionDetailRequestBase.ResponseInfo responseInfo) {
                if (callback != null)
                    callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                // Errors reach the caller only when callback is non-null.
                if (callback != null)
                    callback.onError(error_code, error_msg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
