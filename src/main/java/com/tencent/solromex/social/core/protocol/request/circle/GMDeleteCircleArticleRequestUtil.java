/*
 * Sends the delete-circle-article request for one article key and relays the reply. The static
 * method builds the RequestInfo, packs it with a forwarding listener into a RequestTask named
 * after the ResponseInfo class, and passes the task to the shared SocketRequest instance. Success
 * and error both reach the callback unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class GMDeleteCircleArticleRequestUtil {

    public static void GMDeleteCircleArticle(Common.ArticleKey articleKey, final IResultListener<GMDeleteCircleArticleRequestBase.ResponseInfo> callback){
        GMDeleteCircleArticleRequestBase.RequestInfo request = new GMDeleteCircleArticleRequestBase.RequestInfo(articleKey);
        RequestTask<GMDeleteCircleArticleRequestBase.RequestInfo, GMDeleteCircleArticleRequestBase.ResponseInfo> task =
                new RequestTask<>(GMDeleteCircleArticleRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GMDeleteCircleArticleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GMDeleteCircleArticleRequestBase.ResponseInfo info) {
                        // Because both forwarders test callback first, a null callback makes the
                        // call fire-and-forget.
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
