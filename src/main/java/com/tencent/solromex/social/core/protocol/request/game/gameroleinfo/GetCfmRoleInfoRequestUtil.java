/*
 * Sends command 516 to fetch Cfm role info. The role id, client version and friend-list value go
 * into a RequestInfo, which is wrapped with the ResponseInfo class name and a listener in a
 * RequestTask. The SocketRequest singleton then sends the task. The caller sees the outcome only
 * through the optional callback.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class GetCfmRoleInfoRequestUtil {

	public static void GetCfmRoleInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion, int needUpdateFriendList, final IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo> callback){
		GetCfmRoleInfoRequestBase.RequestInfo requestInfo = new GetCfmRoleInfoRequestBase.RequestInfo(roleId, clientVersion, needUpdateFriendList);

		RequestTask requestTask = new RequestTask<GetCfmRoleInfoRequestBase.RequestInfo, GetCfmRoleInfoRequestBase.ResponseInfo>(
				GetCfmRoleInfoRequestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<GetCfmRoleInfoRequestBase.ResponseInfo>() {
					@Override
					public void onSuccess(GetCfmRoleInfoRequestBase.ResponseInfo responseInfo) {
						// If callback is null the request is still sent, and results are silently
						// dropped here and in onError.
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
