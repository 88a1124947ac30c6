/*
 * Sends a check-new-friend-article request over the shared SocketRequest instance and relays the
 * outcome to the caller's listener. The article id becomes a RequestInfo. That is bundled into a
 * RequestTask with the response class name and an adapter listener, then handed to send.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CheckNewFriendArticleRequestUtil {
    public static void CheckNewFriendArticle(long latestArticleId, final IResultListener<CheckNewFriendArticleRequestBase.ResponseInfo> callback) {
        // A null callback skips everything: no request is built and nothing goes out on the
        // socket.
        if (callback != null) {

            CheckNewFriendArticleRequestBase.RequestInfo requestInfo = new CheckNewFriendArticleRequestBase.RequestInfo(
                latestArticleId                );

            RequestTask<CheckNewFriendArticleRequestBase.RequestInfo, CheckNewFriendArticleRequestBase.ResponseInfo> task = new RequestTask<>(
                    CheckNewFriendArticleRequestBase.ResponseInfo.class.getName(), requestInfo,
                    new SocketRequest.RequestListener<CheckNewFriendArticleRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(CheckNewFriendArticleRequestBase.ResponseInfo response) {
                            // Both callbacks forward unchanged, so error codes and messages reach
                            // the caller exactly as the socket layer reports them.
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            callback.onError(errorCode, errorMsg);
                        }
                    });

             SocketRequest.getInstance().send(task);
         }
    }
}
