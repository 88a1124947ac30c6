/*
 * Resolves a news id to its article id through one static call. It builds the request, wraps it in
 * a RequestTask with the reply class name and a relaying listener, and submits it through the
 * SocketRequest singleton. The caller's listener then receives either the error code and message
 * or the parsed reply.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetNewsArticleIdRequestUtil {
    public static void GetNewsArticleId(long news_id, final IResultListener<GetNewsArticleIdRequestBase.ResponseInfo> callback) {

        GetNewsArticleIdRequestBase.RequestInfo requestInfo = new GetNewsArticleIdRequestBase.RequestInfo(news_id);
        final RequestTask<GetNewsArticleIdRequestBase.RequestInfo, GetNewsArticleIdRequestBase.ResponseInfo> requestTask = new RequestTask<GetNewsArticleIdRequestBase.RequestInfo, GetNewsArticleIdRequestBase.ResponseInfo>(GetNewsArticleIdRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetNewsArticleIdRequestBase.ResponseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A null callback is allowed and makes the call fire-and-forget.
                if (null != callback) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(GetNewsArticleIdRequestBase.ResponseInfo responseInfo) {
                if (null != callback) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
        // The listener is attached before submission.
        SocketRequest.getInstance().send(requestTask);
    }
}
