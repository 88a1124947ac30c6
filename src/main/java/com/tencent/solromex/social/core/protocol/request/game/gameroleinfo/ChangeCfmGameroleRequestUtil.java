/*
 * Sends command 138 through the shared SocketRequest singleton. A RequestInfo is built from the
 * role id and wrapped with a listener in a RequestTask, which also carries the fully qualified
 * ResponseInfo class name. The task is then handed to send(). Nothing is returned, so success or
 * an error code with its message reaches the caller only through the listener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class ChangeCfmGameroleRequestUtil {

	public static void ChangeCfmGamerole(CfmRoleInfoOuterClass.CfmRoleId cfmRoleId, final IResultListener<ChangeCfmGameroleRequestBase.ResponseInfo> callback){
		ChangeCfmGameroleRequestBase.RequestInfo requestInfo = new ChangeCfmGameroleRequestBase.RequestInfo(cfmRoleId);

		RequestTask requestTask = new RequestTask<ChangeCfmGameroleRequestBase.RequestInfo, ChangeCfmGameroleRequestBase.ResponseInfo>(
				ChangeCfmGameroleRequestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<ChangeCfmGameroleRequestBase.ResponseInfo>() {
					@Override
					public void onSuccess(ChangeCfmGameroleRequestBase.ResponseInfo responseInfo) {
						// A null callback is allowed: the request is still sent, and its outcome
						// is dropped here and in onError.
						if(callback != null){
							callback.onSuccess(responseInfo);
						}
					}

					@Override
					public void onError(int errCode, String errString) {
						if(callback != null){
							callback.onError(errCode, errString);
						}
					}
				});

		SocketRequest.getInstance().send(requestTask);
	}
}
