/*
 * Reports child mode usage time to the server. It wraps a RequestInfo carrying useTime, plus a
 * listener, in a RequestTask tagged with the response class name, and sends the task at once
 * through the SocketRequest singleton. The listener forwards the result to the caller's
 * IResultListener, and is skipped entirely when that listener is null.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 上报青少年模式使用时长
 */

public class ReportChildModeTimeRequestUtil {
	public static void ReportChildModeTime(int useTime, IResultListener<ReportChildModeTimeRequestBase.ResponseInfo> callback) {
		ReportChildModeTimeRequestBase.RequestInfo requestInfo = new ReportChildModeTimeRequestBase.RequestInfo(useTime);
		RequestTask<ReportChildModeTimeRequestBase.RequestInfo, ReportChildModeTimeRequestBase.ResponseInfo> task = new RequestTask<>(ReportChildModeTimeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ReportChildModeTimeRequestBase.ResponseInfo>() {
			@Override
			public void onSuccess(ReportChildModeTimeRequestBase.ResponseInfo responseInfo) {
				// A null callback makes the report fire-and-forget.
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
		// The task is sent immediately instead of being handed to the Outbox.
		SocketRequest.getInstance().send(task);
	}
}
