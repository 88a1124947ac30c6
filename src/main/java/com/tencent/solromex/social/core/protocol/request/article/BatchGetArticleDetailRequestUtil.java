/*
 * Fetches details for several articles in one socket round trip. BatchGetArticleDetail builds a
 * RequestInfo from the request entries. It wraps that RequestInfo in a RequestTask with the
 * ResponseInfo class name and an adapter listener, then sends it through the SocketRequest
 * singleton. The adapter forwards onSuccess and onError to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Article;

public class BatchGetArticleDetailRequestUtil {
    public static void BatchGetArticleDetail(Iterable<? extends Article.ArticleReqInfo> articleReqInfos, final IResultListener<BatchGetArticleDetailRequestBase.ResponseInfo> callback) {
        BatchGetArticleDetailRequestBase.RequestInfo request = new BatchGetArticleDetailRequestBase.RequestInfo(articleReqInfos);
        RequestTask task = new RequestTask(BatchGetArticleDetailRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetArticleDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetArticleDetailRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated, and the response is then ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are relayed with the code and message exactly as the socket layer
                // reported them.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
