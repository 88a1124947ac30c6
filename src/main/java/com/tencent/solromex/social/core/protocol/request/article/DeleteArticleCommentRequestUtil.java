/*
 * Sends a delete-comment request over the shared socket connection and relays its outcome. The
 * method builds a RequestInfo and wraps it in a RequestTask, together with the response class name
 * and a listener. It then hands the task to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class DeleteArticleCommentRequestUtil {
    /**
     * When callback is null, the method returns before anything is built or sent, so no delete
     * happens. On success the parsed ResponseInfo goes to callback unchanged, and on failure the
     * error code and message are passed through as received.
     */
    public static void DeleteArticleComment(Common.ArticleKey articleKey, long commentId, long subCommentId, final IResultListener<DeleteArticleCommentRequestBase.ResponseInfo> callback) {
        if (null == callback) {
            return;
        }

        final DeleteArticleCommentRequestBase.RequestInfo request = new DeleteArticleCommentRequestBase.RequestInfo(articleKey, commentId, subCommentId);
        final RequestTask requestTask = new RequestTask<>(DeleteArticleCommentRequestBase.ResponseInfo.class.getName(), request,
                new SocketRequest.RequestListener<DeleteArticleCommentRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(final DeleteArticleCommentRequestBase.ResponseInfo response) {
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
