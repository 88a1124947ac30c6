/*
 * Sends one module active-time report. The given ActiveTimeInfo entries go into a RequestInfo,
 * which is wrapped in a RequestTask with the ResponseInfo class name and a forwarding listener.
 * The task is then passed to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.datareport;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.DataReport;

public class ReportModuleActiveTimeRequestUtil {

    /**
     * activeTimeList may be null or empty; either way the request has no entries. A null callback
     * discards the result.
     */
    public static void ReportModuleActiveTime(Iterable<? extends DataReport.ActiveTimeInfo> activeTimeList, final IResultListener<ReportModuleActiveTimeRequestBase.ResponseInfo> callback) {
        ReportModuleActiveTimeRequestBase.RequestInfo requestInfo = new ReportModuleActiveTimeRequestBase.RequestInfo(activeTimeList);
        RequestTask task = new RequestTask(ReportModuleActiveTimeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ReportModuleActiveTimeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ReportModuleActiveTimeRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error code and message are passed on as received.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

}
