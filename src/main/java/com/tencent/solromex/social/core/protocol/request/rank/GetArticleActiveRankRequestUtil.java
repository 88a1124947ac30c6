/*
 * Sends the article active rank request through the shared SocketRequest instance. It relays
 * success or error to the caller's listener unchanged, and names the response type by the
 * ResponseInfo class name.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetArticleActiveRankRequestUtil {

    public static void GetArticleActiveRank(final IResultListener<GetArticleActiveRankRequestBase.ResponseInfo> callback) {
        GetArticleActiveRankRequestBase.RequestInfo requestInfo = new GetArticleActiveRankRequestBase.RequestInfo();
        RequestTask task = new RequestTask<>(GetArticleActiveRankRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetArticleActiveRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetArticleActiveRankRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed because both branches check it. The request is still
                // sent, but its result is dropped.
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
