/*
 * Sends a task-event report asynchronously. ReportTask builds the request, wraps it in a
 * RequestTask with a listener, and hands it to the shared SocketRequest instance. The listener
 * forwards success or error to the caller's callback.
 */
package com.tencent.solromex.social.core.protocol.request.task;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestBase.ResponseInfo;

public class ReportTaskRequestUtil {
    public static void ReportTask(int event_type, IResultListener<ResponseInfo> callback) {
        RequestInfo requestInfo = new RequestInfo(event_type);

        // The ResponseInfo class name travels with the request, and the listener only relays
        // results without adding handling of its own.
        RequestTask task = new RequestTask<>(ResponseInfo.class.getName(), requestInfo, new RequestListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // A null callback is allowed, and results are then dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }
}
