/*
 * Adds a chat bgm by music id. It builds an AddChatBgmRequestBase.RequestInfo, wraps it with a
 * listener adapter in a RequestTask, and passes the task to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/** 
 * 上传bgm
 */
public class AddChatBgmRequestUtil {   public static void AddChatBgm( int musicId ,  final IResultListener<AddChatBgmRequestBase.ResponseInfo> callback){ AddChatBgmRequestBase.RequestInfo requestInfo = new AddChatBgmRequestBase.RequestInfo(musicId ); RequestTask task = new RequestTask<AddChatBgmRequestBase.RequestInfo, AddChatBgmRequestBase.ResponseInfo>(AddChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AddChatBgmRequestBase.ResponseInfo>() {  @Override public void onSuccess(AddChatBgmRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        SocketRequest.getInstance().send(task);
    }}
