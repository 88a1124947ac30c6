/*
 * Sends an article search over the shared socket connection and passes the outcome to a caller's
 * listener. The search word, page number and type go into a SearchArticleRequestBase.RequestInfo.
 * That info is wrapped, together with a forwarding callback, in a RequestTask and handed to the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class SearchArticleRequestUtil {

    public static void SearchArticle(String word, int page_num, int type, final IResultListener<SearchArticleRequestBase.ResponseInfo> listener) {
        SearchArticleRequestBase.RequestInfo requestInfo = new SearchArticleRequestBase.RequestInfo(
                word, page_num, type);
        RequestTask request = new RequestTask<>(SearchArticleRequestBase.ResponseInfo.class.getName(), requestInfo,
                new SocketRequest.RequestListener<SearchArticleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(SearchArticleRequestBase.ResponseInfo responseInfo) {
                        // A null listener is allowed. The request is still sent, and both success
                        // and error results are dropped.
                        if (listener != null) {
                            listener.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
        // The callback is attached to the task before this call, so the task carries it from the
        // moment it is handed over.
        SocketRequest.getInstance().send(request);
    }
}
