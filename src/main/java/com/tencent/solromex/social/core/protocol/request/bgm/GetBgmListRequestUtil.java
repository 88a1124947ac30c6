/*
 * Fetches the bgm list. A parameterless GetBgmListRequestBase.RequestInfo is wrapped in a
 * RequestTask together with a listener that forwards results, and the task is sent via the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/** 
 * 拉取bgm列表
 */
public class GetBgmListRequestUtil {   public static void GetBgmList( final IResultListener<GetBgmListRequestBase.ResponseInfo> callback){ GetBgmListRequestBase.RequestInfo requestInfo = new GetBgmListRequestBase.RequestInfo( ); RequestTask task = new RequestTask<GetBgmListRequestBase.RequestInfo, GetBgmListRequestBase.ResponseInfo>(GetBgmListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetBgmListRequestBase.ResponseInfo>() {  @Override public void onSuccess(GetBgmListRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        SocketRequest.getInstance().send(task);
    }}
