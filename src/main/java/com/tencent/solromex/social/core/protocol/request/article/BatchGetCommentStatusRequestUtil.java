/*
 * Looks up the status of several comments in one socket request. BatchGetCommentStatus builds a
 * RequestInfo from the comment keys and wraps it in a RequestTask with the ResponseInfo class name
 * and an adapter listener. It hands the task to the SocketRequest singleton, and the adapter
 * passes success or error on to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Article;

public class BatchGetCommentStatusRequestUtil {
    public static void BatchGetCommentStatus(Iterable<? extends Article.CommentKey> commentKeys, final IResultListener<BatchGetCommentStatusRequestBase.ResponseInfo> callback) {
        BatchGetCommentStatusRequestBase.RequestInfo request = new BatchGetCommentStatusRequestBase.RequestInfo(commentKeys);
        RequestTask task = new RequestTask(BatchGetCommentStatusRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetCommentStatusRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetCommentStatusRequestBase.ResponseInfo responseInfo) {
                // The callback is optional; with null the response is discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The code and message from the socket layer are forwarded unchanged.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
