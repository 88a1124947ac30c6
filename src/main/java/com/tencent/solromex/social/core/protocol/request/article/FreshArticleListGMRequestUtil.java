/*
 * Requests the GM fresh article list for a client key. It builds
 * FreshArticleListGMRequestBase.RequestInfo and wraps it with a forwarding listener in a
 * RequestTask tagged with the response class name. The task is then submitted through
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 协议：GM工具拉去文章列表
 */
public class FreshArticleListGMRequestUtil {

    public static void FreshArticleListGM(ByteString clientKey, final IResultListener<FreshArticleListGMRequestBase.ResponseInfo> callback) {
        final FreshArticleListGMRequestBase.RequestInfo request = new FreshArticleListGMRequestBase.RequestInfo(clientKey);
        // Both listener callbacks pass results through unchanged and do nothing when callback is
        // null.
        RequestTask<FreshArticleListGMRequestBase.RequestInfo, FreshArticleListGMRequestBase.ResponseInfo> requestTask = new RequestTask<>(FreshArticleListGMRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<FreshArticleListGMRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(FreshArticleListGMRequestBase.ResponseInfo responseInfo) {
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
        // The method itself returns nothing; a null clientKey is allowed and is simply omitted
        // from the request.
        SocketRequest.getInstance().send(requestTask);
    }
}
