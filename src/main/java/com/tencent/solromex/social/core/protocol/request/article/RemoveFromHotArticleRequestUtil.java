/*
 * Issues the remove-from-hot-article command. The method builds
 * RemoveFromHotArticleRequestBase.RequestInfo from one article key and pairs it in a RequestTask
 * with the ResponseInfo class name and a listener. It then sends the task through the
 * SocketRequest singleton. The listener forwards onSuccess data, or the onError code and message,
 * to the caller's callback.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class RemoveFromHotArticleRequestUtil {

    public static void RemoveFromHotArticle(Common.ArticleKey articleKey,
                                            final IResultListener< RemoveFromHotArticleRequestBase.ResponseInfo > callback){

        RemoveFromHotArticleRequestBase.RequestInfo requestInfo = new RemoveFromHotArticleRequestBase.RequestInfo(articleKey);
        RequestTask requestTask = new RequestTask(RemoveFromHotArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< RemoveFromHotArticleRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(RemoveFromHotArticleRequestBase.ResponseInfo data) {
                // A null callback is allowed, and both branches then do nothing.
                if(callback!=null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if(callback!=null){
                    callback.onError(errorCode,msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
