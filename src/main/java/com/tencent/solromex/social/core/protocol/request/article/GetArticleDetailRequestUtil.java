/*
 * Fetches one article's details. articleKey and homeCommentNum go into
 * GetArticleDetailRequestBase.RequestInfo, and the request is wrapped in a RequestTask keyed by
 * the response class name with a forwarding listener. SocketRequest.getInstance().send then
 * dispatches it.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * 协议：获取文章详情
 */
public class GetArticleDetailRequestUtil {

    public static void GetArticleDetail(Common.ArticleKey articleKey, int homeCommentNum, final IResultListener<GetArticleDetailRequestBase.ResponseInfo> callback) {
        final GetArticleDetailRequestBase.RequestInfo request = new GetArticleDetailRequestBase.RequestInfo(articleKey, homeCommentNum);
        // The listener relays onSuccess and onError to callback unchanged, skipping both when
        // callback is null.
        RequestTask<GetArticleDetailRequestBase.RequestInfo, GetArticleDetailRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetArticleDetailRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetArticleDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetArticleDetailRequestBase.ResponseInfo responseInfo) {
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
        // No result is returned; callers must supply a callback to see the detail response.
        SocketRequest.getInstance().send(requestTask);
    }
}
