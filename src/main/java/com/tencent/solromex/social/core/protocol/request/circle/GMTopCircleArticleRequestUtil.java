/*
 * Sends the top-circle-article request for an article key and isRemove value, and forwards the
 * outcome. The static method builds the RequestInfo, wraps it in a RequestTask keyed by the
 * ResponseInfo class name with an anonymous forwarding listener, and hands it to the SocketRequest
 * singleton.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class GMTopCircleArticleRequestUtil {

    public static void GMTopCircleArticle(Common.ArticleKey articleKey, int isRemove, final IResultListener<GMTopCircleArticleRequestBase.ResponseInfo> callback){
        GMTopCircleArticleRequestBase.RequestInfo request = new GMTopCircleArticleRequestBase.RequestInfo(articleKey, isRemove);
        RequestTask<GMTopCircleArticleRequestBase.RequestInfo, GMTopCircleArticleRequestBase.ResponseInfo> task =
                new RequestTask<>(GMTopCircleArticleRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GMTopCircleArticleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GMTopCircleArticleRequestBase.ResponseInfo info) {
                        // Null-checking callback here and in onError allows callers to pass null
                        // and discard the result while the request still goes out.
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
