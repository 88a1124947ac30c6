/*
 * Sends the news-to-article conversion through one static call. It builds
 * NewsChangeToArticleRequestBase.RequestInfo from the news content, wraps it in a RequestTask with
 * the reply class name and a listener, and submits it to the SocketRequest singleton. The listener
 * relays each error or success to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class NewsChangeToArticleRequestUtil {
    public static void NewsChangeToArticle(Common.NewsContent news_content, final IResultListener<NewsChangeToArticleRequestBase.ResponseInfo> callback) {
        NewsChangeToArticleRequestBase.RequestInfo requestInfo = new NewsChangeToArticleRequestBase.RequestInfo(news_content);
        final RequestTask<NewsChangeToArticleRequestBase.RequestInfo, NewsChangeToArticleRequestBase.ResponseInfo> requestTask = new RequestTask<NewsChangeToArticleRequestBase.RequestInfo, NewsChangeToArticleRequestBase.ResponseInfo>(NewsChangeToArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<NewsChangeToArticleRequestBase.ResponseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // With a null callback the outcome is simply dropped.
                if (null != callback) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(NewsChangeToArticleRequestBase.ResponseInfo responseInfo) {
                if (null != callback) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
        // The task, with its listener attached, is handed to the socket layer only after it is
        // fully built.
        SocketRequest.getInstance().send(requestTask);
    }
}
