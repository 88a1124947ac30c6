/*
 * Fetches tag lists for a batch of user ids through the shared socket singleton and forwards the
 * reply or error to the caller. The ids become a RequestInfo, which a RequestTask pairs with the
 * response class name and a listener before sending.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetUserTagListRequestUtil {
    /**
     * Passing null uids sends a request with no ids. A null callback still sends the request but
     * ignores the result.
     */
    public static void BatchGetUserTagList(final Iterable<? extends Long> uids, final IResultListener<BatchGetUserTagListRequestBase.ResponseInfo> callback) {
        final BatchGetUserTagListRequestBase.RequestInfo requestInfo = new BatchGetUserTagListRequestBase.RequestInfo(uids);
        RequestTask task = new RequestTask<BatchGetUserTagListRequestBase.RequestInfo, BatchGetUserTagListRequestBase.ResponseInfo>(BatchGetUserTagListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetUserTagListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetUserTagListRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
