/*
 * Sends command 139 to change the snake role. A RequestInfo built from the role id goes into a
 * RequestTask together with the ResponseInfo class name and a listener, and the task is passed to
 * the SocketRequest singleton's send(). The listener only relays success or error to the caller's
 * callback, if the caller supplied one.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.SnakeRoleInfoOuterClass;

public class ChangeSnakeGameroleRequestUtil {

	public static void ChangeSnakeGamerole(SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, final IResultListener<ChangeSnakeGameroleRequestBase.ResponseInfo> callback){
		ChangeSnakeGameroleRequestBase.RequestInfo requestInfo = new ChangeSnakeGameroleRequestBase.RequestInfo(snakeRoleId);

		RequestTask requestTask = new RequestTask<ChangeSnakeGameroleRequestBase.RequestInfo, ChangeSnakeGameroleRequestBase.ResponseInfo>(
				ChangeSnakeGameroleRequestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<ChangeSnakeGameroleRequestBase.ResponseInfo>() {
					@Override
					public void onSuccess(ChangeSnakeGameroleRequestBase.ResponseInfo responseInfo) {
						// A null callback still lets the request go out; the result is simply
						// discarded, and onError drops errors the same way.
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

		// There is no return value; the outcome reaches the caller only through callback.
		SocketRequest.getInstance().send(requestTask);
	}
}
