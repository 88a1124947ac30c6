/*
 * Sends one page click report. PageClickReport builds the RequestInfo for the page type and
 * bundles it in a RequestTask with the ResponseInfo class name and a forwarding listener. It then
 * queues the task on the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.datareport;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class PageClickReportRequestUtil {

    public static void PageClickReport(int pageType, final IResultListener<PageClickReportRequestBase.ResponseInfo> callback) {
        PageClickReportRequestBase.RequestInfo requestInfo = new PageClickReportRequestBase.RequestInfo(pageType);
        RequestTask task = new RequestTask(PageClickReportRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<PageClickReportRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(PageClickReportRequestBase.ResponseInfo responseInfo) {
                // Outcomes are forwarded only when a callback was given; passing null discards
                // them.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        // The method returns nothing, so results reach the caller only through the listener.
        SocketRequest.getInstance().send(task);
    }

}
