/*
 * Offers one static call that sends a batch news-info request over the shared socket connection.
 * It builds the RequestInfo from the list, wraps it in a RequestTask along with the reply class
 * name and a relaying listener, and hands it to the SocketRequest singleton. Results and errors
 * then reach the caller's listener unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class BatchGetNewsInfoRequestUtil {
    public static void BatchGetNewsInfo(Iterable<? extends Common.NewsContent> news_list, final IResultListener<BatchGetNewsInfoRequestBase.ResponseInfo> callback) {

        BatchGetNewsInfoRequestBase.RequestInfo requestInfo = new BatchGetNewsInfoRequestBase.RequestInfo(news_list);
        final RequestTask<BatchGetNewsInfoRequestBase.RequestInfo, BatchGetNewsInfoRequestBase.ResponseInfo> requestTask = new RequestTask<BatchGetNewsInfoRequestBase.RequestInfo, BatchGetNewsInfoRequestBase.ResponseInfo>(BatchGetNewsInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetNewsInfoRequestBase.ResponseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // With a null callback, errors and replies are both ignored.
                if (null != callback) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(BatchGetNewsInfoRequestBase.ResponseInfo responseInfo) {
                if (null != callback) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
        // Submission happens last, after the listener is attached to the task.
        SocketRequest.getInstance().send(requestTask);
    }
}
