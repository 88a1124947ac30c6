/*
 * Sends the news-deletion command through a single static call. The parameters go unchanged into a
 * GMDeleteNewsRequestBase.RequestInfo. That is wrapped in a RequestTask with the reply class name
 * and a listener, then passed to the SocketRequest singleton, which later reports back through
 * that listener.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMDeleteNewsRequestUtil {
    public static void GMDeleteNews(String docid, int content_type, String reason, int action, final IResultListener<GMDeleteNewsRequestBase.ResponseInfo> callback) {

        GMDeleteNewsRequestBase.RequestInfo requestInfo = new GMDeleteNewsRequestBase.RequestInfo(docid, content_type, reason, action);
        final RequestTask<GMDeleteNewsRequestBase.RequestInfo, GMDeleteNewsRequestBase.ResponseInfo> requestTask = new RequestTask<GMDeleteNewsRequestBase.RequestInfo, GMDeleteNewsRequestBase.ResponseInfo>(GMDeleteNewsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMDeleteNewsRequestBase.ResponseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // The callback may be null; both outcomes are then discarded.
                if (null != callback) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(GMDeleteNewsRequestBase.ResponseInfo responseInfo) {
                if (null != callback) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
        // Sending comes after the task and its listener are fully built.
        SocketRequest.getInstance().send(requestTask);
    }
}
