/*
 * Sends command 1850 with an article id over the socket and relays the reply.
 * CheckNewFriendArticleNumber builds a RequestInfo from the id and wraps it in a RequestTask with
 * the ResponseInfo class name and an adapter listener. It sends the task through the SocketRequest
 * singleton, and the adapter forwards each outcome to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CheckNewFriendArticleNumberRequestUtil {
    public static void CheckNewFriendArticleNumber(long latestArticleId, final IResultListener<CheckNewFriendArticleNumberRequestBase.ResponseInfo> callback) {
        CheckNewFriendArticleNumberRequestBase.RequestInfo request = new CheckNewFriendArticleNumberRequestBase.RequestInfo(latestArticleId);
        RequestTask task = new RequestTask(CheckNewFriendArticleNumberRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<CheckNewFriendArticleNumberRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CheckNewFriendArticleNumberRequestBase.ResponseInfo responseInfo) {
                // A null callback is accepted and the response is ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The socket layer's error code and message are relayed unchanged.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
