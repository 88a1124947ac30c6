/*
 * Sends a cancel-like request for one article over the socket and relays the result. CancelLike
 * builds a RequestInfo from the key and wraps it with the ResponseInfo class name and an adapter
 * listener in a RequestTask. The task is sent through the SocketRequest singleton, and outcomes
 * reach the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class CancelLikeRequestUtil {
    public static void CancelLike(Common.ArticleKey articleKey, final IResultListener<CancelLikeRequestBase.ResponseInfo> callback) {
        CancelLikeRequestBase.RequestInfo request = new CancelLikeRequestBase.RequestInfo(articleKey);
        RequestTask task = new RequestTask(CancelLikeRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<CancelLikeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelLikeRequestBase.ResponseInfo responseInfo) {
                // Passing a null callback is allowed and drops the outcome.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are forwarded with their original code and message.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
