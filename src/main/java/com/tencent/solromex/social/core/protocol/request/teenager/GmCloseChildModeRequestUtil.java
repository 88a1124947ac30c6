/*
 * Sends the GM request that closes child mode for the user with the given uid. It builds the
 * RequestInfo, wraps it with a listener in a RequestTask tagged with the response class name, and
 * sends it right away through the SocketRequest singleton. Success and error are relayed to the
 * caller's listener only when that listener is non-null.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * GM关闭指定用户的青少年模式
 */

public class GmCloseChildModeRequestUtil {
	public static void GmCloseChildMode(long visitorUid, IResultListener<GmCloseChildModeRequestBase.ResponseInfo> callback) {
		GmCloseChildModeRequestBase.RequestInfo requestInfo = new GmCloseChildModeRequestBase.RequestInfo(visitorUid);
		RequestTask<GmCloseChildModeRequestBase.RequestInfo, GmCloseChildModeRequestBase.ResponseInfo> task = new RequestTask<>(GmCloseChildModeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GmCloseChildModeRequestBase.ResponseInfo>() {
			@Override
			public void onSuccess(GmCloseChildModeRequestBase.ResponseInfo responseInfo) {
				// With a null callback the result is silently discarded.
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
		// Dispatch is immediate and the result comes back later through the listener.
		SocketRequest.getInstance().send(task);
	}
}
