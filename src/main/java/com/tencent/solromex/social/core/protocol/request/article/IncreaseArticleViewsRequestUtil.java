/*
 * Sends an increase-views request over the shared socket. The static method wraps a RequestInfo in
 * a RequestTask along with the ResponseInfo class name. An anonymous listener forwards either the
 * success data or the error code and message to the caller's listener. A null callback is allowed,
 * and results are then dropped.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Article;
import solromex.Common;

public class IncreaseArticleViewsRequestUtil {

    public static void IncreaseArticleViews(Iterable<? extends Common.ArticleKey> articleKeyList,Article.ViewsType viewsType,
                                            final IResultListener< IncreaseArticleViewsRequestBase.ResponseInfo > callback){

        IncreaseArticleViewsRequestBase.RequestInfo requestInfo = new IncreaseArticleViewsRequestBase.RequestInfo(articleKeyList ,viewsType);
        RequestTask requestTask = new RequestTask(IncreaseArticleViewsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< IncreaseArticleViewsRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(IncreaseArticleViewsRequestBase.ResponseInfo data) {
                // Each branch checks callback, because the caller may pass null when it does not
                // want the result.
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
