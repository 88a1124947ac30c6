/*
 * Sends command 515 to request a Cfm sean list. A RequestInfo is built from the role id, seanType
 * and client version, and a RequestTask pairs it with the ResponseInfo class name and a listener.
 * The task is handed to the SocketRequest singleton. The outcome reaches the caller only through
 * the optional callback.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class GetCfmSeanListRspuestUtil {

	public static void GetCfmSeanList(CfmRoleInfoOuterClass.CfmRoleId roleId, int seanType, long clientVersion, final IResultListener<GetCfmSeanListRspuestBase.ResponseInfo> callback){
		GetCfmSeanListRspuestBase.RequestInfo requestInfo = new GetCfmSeanListRspuestBase.RequestInfo(roleId, seanType, clientVersion);

		RequestTask requestTask = new RequestTask<GetCfmSeanListRspuestBase.RequestInfo, GetCfmSeanListRspuestBase.ResponseInfo>(
				GetCfmSeanListRspuestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
					@Override
					public void onSuccess(GetCfmSeanListRspuestBase.ResponseInfo responseInfo) {
						// Without a callback the request still goes out, and neither onSuccess nor
						// onError results are delivered.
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
