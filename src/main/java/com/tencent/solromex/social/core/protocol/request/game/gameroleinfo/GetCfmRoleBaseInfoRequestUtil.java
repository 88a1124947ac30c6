/*
 * Sends command 512 to get a Cfm role's base info. A RequestInfo holds the role id and client
 * version, and a RequestTask pairs it with the ResponseInfo class name and a listener. The task
 * goes to the SocketRequest singleton's send(). The listener relays each outcome to the caller's
 * callback, and only when one was given.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class GetCfmRoleBaseInfoRequestUtil {

	public static void GetCfmRoleBaseInfo(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion, final IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo> callback){
		GetCfmRoleBaseInfoRequestBase.RequestInfo requestInfo = new GetCfmRoleBaseInfoRequestBase.RequestInfo(roleId, clientVersion);

		RequestTask requestTask = new RequestTask<GetCfmRoleBaseInfoRequestBase.RequestInfo, GetCfmRoleBaseInfoRequestBase.ResponseInfo>(
				GetCfmRoleBaseInfoRequestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo>() {
					@Override
					public void onSuccess(GetCfmRoleBaseInfoRequestBase.ResponseInfo responseInfo) {
						// A null callback is tolerated: the request is still sent, but success and
						// error results go nowhere.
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
