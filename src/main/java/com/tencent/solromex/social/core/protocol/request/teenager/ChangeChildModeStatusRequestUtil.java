/*
 * Sends a child mode status change over the shared socket. It builds a RequestInfo, wraps it with
 * a listener in a RequestTask tagged with the response class name, and hands the task to the
 * SocketRequest singleton at once. The anonymous listener passes success and error straight
 * through to the caller's IResultListener. That listener may be null, in which case the outcome is
 * dropped.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 变更是否开启青少年模式
 */

public class ChangeChildModeStatusRequestUtil {

	/**
	 * passwd may be null and is then left out of the request; see the RequestInfo constructor.
	 */
	public static void ChangeChildModeStatus(int childModeStatus, String passwd, IResultListener<ChangeChildModeStatusRequestBase.ResponseInfo> callback)
	{
		ChangeChildModeStatusRequestBase.RequestInfo requestInfo = new ChangeChildModeStatusRequestBase.RequestInfo(childModeStatus, passwd);
		RequestTask<ChangeChildModeStatusRequestBase.RequestInfo, ChangeChildModeStatusRequestBase.ResponseInfo> task = new RequestTask<>(ChangeChildModeStatusRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ChangeChildModeStatusRequestBase.ResponseInfo>()
		{
			@Override
			public void onSuccess(ChangeChildModeStatusRequestBase.ResponseInfo responseInfo){
				// Each callback is null-checked, so callers may pass null when they don't need the
				// result.
				if (callback != null) {
					callback.onSuccess(responseInfo);
				}
			}

			@Override
			public void onError(int errCode, String errMsg)
			{
				if (callback != null) {
					callback.onError(errCode, errMsg);
				}
			}
		});
		// The task is sent directly rather than queued, and this method returns before any result
		// arrives.
		SocketRequest.getInstance().send(task);
	}	
}
