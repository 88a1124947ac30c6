/*
 * Sends a delete-article request through the SocketRequest singleton and forwards its result. The
 * method wraps a RequestInfo in a RequestTask, together with the response class name and a
 * listener that relays to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class DeleteArticleRequestUtil {
    /**
     * A null callback makes the method return before sending anything. Success hands over the
     * ResponseInfo unchanged, and errors pass on their code and message as received.
     */
    public static void DeleteArticle(Common.ArticleKey articleKey, final IResultListener<DeleteArticleRequestBase.ResponseInfo> callback) {
        if (null == callback) {
            return;
        }

        final DeleteArticleRequestBase.RequestInfo request = new DeleteArticleRequestBase.RequestInfo(articleKey);
        final RequestTask requestTask = new RequestTask<>(DeleteArticleRequestBase.ResponseInfo.class.getName(), request,
                new SocketRequest.RequestListener<DeleteArticleRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(final DeleteArticleRequestBase.ResponseInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });

        SocketRequest.getInstance().send(requestTask);
    }
}
