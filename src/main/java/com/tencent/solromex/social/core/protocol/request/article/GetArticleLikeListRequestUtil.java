/*
 * Requests the like list of one article. The key and clientVersion feed
 * GetArticleLikeListRequestBase.RequestInfo, which travels in a RequestTask, labelled with the
 * response class name, through the SocketRequest singleton. The reply or error is passed to the
 * caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * 协议：获取文章点赞列表
 */
public class GetArticleLikeListRequestUtil {

    public static void GetArticleLikeList(Common.ArticleKey articleKey, long clientVersion, final IResultListener<GetArticleLikeListRequestBase.ResponseInfo> callback) {
        final GetArticleLikeListRequestBase.RequestInfo request = new GetArticleLikeListRequestBase.RequestInfo(articleKey, clientVersion);
        // Both listener methods forward unchanged; a null callback means results are discarded.
        RequestTask<GetArticleLikeListRequestBase.RequestInfo, GetArticleLikeListRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetArticleLikeListRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetArticleLikeListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetArticleLikeListRequestBase.ResponseInfo responseInfo) {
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
        // The call itself returns nothing, and a null articleKey is allowed and leaves the key
        // unset.
        SocketRequest.getInstance().send(requestTask);
    }
}
