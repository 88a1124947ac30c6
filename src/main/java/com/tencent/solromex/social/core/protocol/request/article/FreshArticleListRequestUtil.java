/*
 * Sends the fresh article list request for a client key. The RequestInfo is wrapped in a
 * RequestTask together with the response class name and a listener, then submitted to the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 协议：拉取文章列表
 */
public class FreshArticleListRequestUtil {

    public static void FreshArticleList(ByteString clientKey, final IResultListener<FreshArticleListRequestBase.ResponseInfo> callback) {
        final FreshArticleListRequestBase.RequestInfo request = new FreshArticleListRequestBase.RequestInfo(clientKey);
        // The listener adapts SocketRequest.RequestListener to IResultListener, forwarding success
        // and error unchanged, and silently drops both when callback is null.
        RequestTask<FreshArticleListRequestBase.RequestInfo, FreshArticleListRequestBase.ResponseInfo> requestTask = new RequestTask<>(FreshArticleListRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<FreshArticleListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(FreshArticleListRequestBase.ResponseInfo responseInfo) {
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
        // No value comes back from this call; the outcome reaches the caller only through
        // callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
