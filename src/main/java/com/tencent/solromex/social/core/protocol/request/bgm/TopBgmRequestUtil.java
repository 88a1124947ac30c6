/*
 * Pins a bgm by music id. It builds a TopBgmRequestBase.RequestInfo, wraps it in a RequestTask
 * with a forwarding listener, and sends it through SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/** 
 * 置顶bgm
 */
public class TopBgmRequestUtil {   public static void TopBgm( int musicId ,  final IResultListener<TopBgmRequestBase.ResponseInfo> callback){ TopBgmRequestBase.RequestInfo requestInfo = new TopBgmRequestBase.RequestInfo(musicId ); RequestTask task = new RequestTask<TopBgmRequestBase.RequestInfo, TopBgmRequestBase.ResponseInfo>(TopBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<TopBgmRequestBase.ResponseInfo>() {  @Override public void onSuccess(TopBgmRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        SocketRequest.getInstance().send(task);
    }}
