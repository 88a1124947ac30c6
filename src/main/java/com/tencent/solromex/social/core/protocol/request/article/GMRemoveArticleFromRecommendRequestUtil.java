/*
 * Asks the server to drop one article from recommendations. The ArticleKey becomes a
 * GMRemoveArticleFromRecommendRequestBase.RequestInfo, which is wrapped in a RequestTask tagged
 * with the response class name and sent through SocketRequest. The answer comes back via the
 * caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * 协议：从推荐列表中移除文章
 */
public class GMRemoveArticleFromRecommendRequestUtil {

    public static void GMRemoveArticleFromRecommend(Common.ArticleKey articleKey, final IResultListener<GMRemoveArticleFromRecommendRequestBase.ResponseInfo> callback) {
        final GMRemoveArticleFromRecommendRequestBase.RequestInfo request = new GMRemoveArticleFromRecommendRequestBase.RequestInfo(articleKey);
        // The anonymous listener forwards success and error without transformation; with a null
        // callback both outcomes are dropped.
        RequestTask<GMRemoveArticleFromRecommendRequestBase.RequestInfo, GMRemoveArticleFromRecommendRequestBase.ResponseInfo> requestTask = new RequestTask<>(GMRemoveArticleFromRecommendRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GMRemoveArticleFromRecommendRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMRemoveArticleFromRecommendRequestBase.ResponseInfo responseInfo) {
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
        // A null articleKey is accepted and produces a request with no key set.
        SocketRequest.getInstance().send(requestTask);
    }
}
