/*
 * Sends a change-to-hot request for one article over the socket connection. ChangeToHotArticle
 * builds a RequestInfo from the key and the int flag. It wraps the RequestInfo in a RequestTask
 * keyed by the ResponseInfo class name and sends it through the SocketRequest singleton. The
 * adapter listener forwards success and error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class ChangeToHotArticleRequestUtil {
    public static void ChangeToHotArticle(Common.ArticleKey  articleKey, int notSendAssitantMsg, final IResultListener<ChangeToHotArticleRequestBase.ResponseInfo> callback) {
        ChangeToHotArticleRequestBase.RequestInfo request = new ChangeToHotArticleRequestBase.RequestInfo(articleKey, notSendAssitantMsg);
        RequestTask task = new RequestTask(ChangeToHotArticleRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<ChangeToHotArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ChangeToHotArticleRequestBase.ResponseInfo responseInfo) {
                // The callback may be null, and the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The error code and message are passed along exactly as received.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
