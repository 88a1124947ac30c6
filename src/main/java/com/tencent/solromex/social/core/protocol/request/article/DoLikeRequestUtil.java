/*
 * Sends a like for one article. It wraps a DoLikeRequestBase.RequestInfo in a RequestTask keyed by
 * the response class name and hands it to the SocketRequest singleton. The listener's success or
 * error is relayed to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * 协议：点赞
 */
public class DoLikeRequestUtil {

    public static void DoLike(Common.ArticleKey articleKey, final IResultListener<DoLikeRequestBase.ResponseInfo> callback) {
        final DoLikeRequestBase.RequestInfo request = new DoLikeRequestBase.RequestInfo(articleKey);
        // The anonymous listener only forwards, and each branch checks callback, so passing null
        // sends the like without reporting the outcome.
        RequestTask<DoLikeRequestBase.RequestInfo, DoLikeRequestBase.ResponseInfo> requestTask = new RequestTask<>(DoLikeRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<DoLikeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoLikeRequestBase.ResponseInfo responseInfo) {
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
        // Nothing is returned; the outcome is known only through the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
