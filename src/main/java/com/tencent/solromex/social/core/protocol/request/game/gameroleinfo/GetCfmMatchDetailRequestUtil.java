/*
 * Sends command 514 to fetch the details of one match. The five arguments are packed into a
 * RequestInfo, which is wrapped with the ResponseInfo class name and a forwarding listener in a
 * RequestTask. The task is then sent through the SocketRequest singleton. Results go only to the
 * optional callback.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class GetCfmMatchDetailRequestUtil {

	/**
	 * Arguments pass to RequestInfo in the same order. roleId and dsvrId may be null, and so may
	 * callback.
	 */
	public static void GetCfmMatchDetail(CfmRoleInfoOuterClass.CfmRoleId roleId, long roomId, int roomCreateTime, String dsvrId, int matchType, final IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo> callback){
		GetCfmMatchDetailRequestBase.RequestInfo requestInfo = new GetCfmMatchDetailRequestBase.RequestInfo(roleId, roomId, roomCreateTime, dsvrId, matchType);

		RequestTask requestTask = new RequestTask<GetCfmMatchDetailRequestBase.RequestInfo, GetCfmMatchDetailRequestBase.ResponseInfo>(
				GetCfmMatchDetailRequestBase.ResponseInfo.class.getName(),
				requestInfo,
				new SocketRequest.RequestListener<GetCfmMatchDetailRequestBase.ResponseInfo>() {
					@Override
					public void onSuccess(GetCfmMatchDetailRequestBase.ResponseInfo responseInfo) {
						// Without a callback the request still goes out, and both success and
						// error results are ignored.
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
