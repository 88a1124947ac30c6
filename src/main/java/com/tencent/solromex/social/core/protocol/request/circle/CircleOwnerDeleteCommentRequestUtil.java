/*
 * Sends the circle owner's delete-comment request and routes its outcome to the caller's listener.
 * The static method builds the RequestInfo, wraps it in a RequestTask with a forwarding listener,
 * and hands the task to the shared SocketRequest instance. Success info and error code/message
 * pass through unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class CircleOwnerDeleteCommentRequestUtil {

    public static void CircleOwnerDeleteComment(Common.ArticleKey articleKey, long commentId, long subCommentId, int needSendMsg, final IResultListener<CircleOwnerDeleteCommentRequestBase.ResponseInfo> callback){
        CircleOwnerDeleteCommentRequestBase.RequestInfo request = new CircleOwnerDeleteCommentRequestBase.RequestInfo(articleKey, commentId, subCommentId, needSendMsg);
        // The task is labelled with the ResponseInfo class name and carries both the request and a
        // listener typed to that response.
        RequestTask<CircleOwnerDeleteCommentRequestBase.RequestInfo, CircleOwnerDeleteCommentRequestBase.ResponseInfo> task =
                new RequestTask<>(CircleOwnerDeleteCommentRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<CircleOwnerDeleteCommentRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(CircleOwnerDeleteCommentRequestBase.ResponseInfo info) {
                        // Both forwarders check callback for null, so passing null still sends the
                        // request but drops its outcome.
                        if(callback != null){
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if(callback != null){
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
        SocketRequest.getInstance().send(task);
    }
}
