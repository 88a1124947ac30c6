/*
 * Requests an article's comment list. The five query arguments go unchanged into
 * GetCommentListRequestBase.RequestInfo, which is wrapped in a RequestTask keyed by the response
 * class name and sent through the SocketRequest singleton. Results are relayed to the caller's
 * IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * 协议：获取评论列表
 */
public class GetCommentListRequestUtil {

    public static void GetCommentList(Common.ArticleKey articleKey, int reqType, int num, long commentId, long clientVersion, final IResultListener<GetCommentListRequestBase.ResponseInfo> callback) {
        final GetCommentListRequestBase.RequestInfo request = new GetCommentListRequestBase.RequestInfo(articleKey, reqType, num, commentId, clientVersion);
        // The listener only forwards success and error; when callback is null, both are dropped.
        RequestTask<GetCommentListRequestBase.RequestInfo, GetCommentListRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetCommentListRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCommentListRequestBase.ResponseInfo responseInfo) {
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
        // The method returns nothing. The argument order above must match the RequestInfo
        // constructor, since several arguments share the types int and long.
        SocketRequest.getInstance().send(requestTask);
    }
}
