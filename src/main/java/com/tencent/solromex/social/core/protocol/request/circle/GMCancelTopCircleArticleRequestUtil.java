/*
 * Issues the cancel-top-article request for one article key and forwards the outcome. A
 * RequestInfo is built and wrapped in a RequestTask keyed by the ResponseInfo class name, then
 * sent through the SocketRequest singleton. The task's anonymous listener passes the success info
 * or the error code and message straight through.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class GMCancelTopCircleArticleRequestUtil {

    public static void GMCancelTopCircleArticle(Common.ArticleKey articleKey, final IResultListener<GMCancelTopCircleArticleRequestBase.ResponseInfo> callback){
        GMCancelTopCircleArticleRequestBase.RequestInfo request = new GMCancelTopCircleArticleRequestBase.RequestInfo(articleKey);
        RequestTask<GMCancelTopCircleArticleRequestBase.RequestInfo, GMCancelTopCircleArticleRequestBase.ResponseInfo> task =
                new RequestTask<>(GMCancelTopCircleArticleRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GMCancelTopCircleArticleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GMCancelTopCircleArticleRequestBase.ResponseInfo info) {
                        // Null-checking callback in both forwarders lets callers pass null and
                        // ignore the result.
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
