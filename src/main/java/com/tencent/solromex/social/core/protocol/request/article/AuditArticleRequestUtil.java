/*
 * Sends an article audit request over the shared socket and relays the outcome. AuditArticle
 * builds a RequestInfo from the key and op. It wraps that RequestInfo in a RequestTask, together
 * with the ResponseInfo class name and an anonymous listener, and passes the task to the
 * SocketRequest singleton. The listener only forwards success and error to the caller's
 * IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class AuditArticleRequestUtil {
    public static void AuditArticle(Common.ArticleKey key, int op, final IResultListener<AuditArticleRequestBase.ResponseInfo> callback) {
        AuditArticleRequestBase.RequestInfo request = new AuditArticleRequestBase.RequestInfo(key, op);
        RequestTask task = new RequestTask(AuditArticleRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<AuditArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(AuditArticleRequestBase.ResponseInfo responseInfo) {
                // The callback may be null; the result is then silently dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Error code and message are passed through unchanged.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
