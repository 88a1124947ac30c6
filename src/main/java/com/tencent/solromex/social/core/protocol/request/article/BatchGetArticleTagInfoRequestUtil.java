/*
 * Requests tag information for a set of tag ids over the socket connection. BatchGetArticleTagInfo
 * builds a RequestInfo from the ids and wraps it in a RequestTask, keyed by the ResponseInfo class
 * name. It then sends the task through the SocketRequest singleton. The anonymous listener
 * forwards each outcome to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetArticleTagInfoRequestUtil {
    public static void BatchGetArticleTagInfo(Iterable<? extends Integer> tagIds, final IResultListener<BatchGetArticleTagInfoRequestBase.ResponseInfo> callback) {
        BatchGetArticleTagInfoRequestBase.RequestInfo request = new BatchGetArticleTagInfoRequestBase.RequestInfo(tagIds);
        RequestTask task = new RequestTask(BatchGetArticleTagInfoRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetArticleTagInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetArticleTagInfoRequestBase.ResponseInfo responseInfo) {
                // Null callbacks are allowed; the outcome is simply discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The socket layer's error code and message reach the caller unchanged.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
