/*
 * Removes a chat bgm by music id. The id becomes a DeleteChatBgmRequestBase.RequestInfo, which
 * goes into a RequestTask with an adapter listener and is then sent through
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/** 
 * 删除bgm
 */
public class DeleteChatBgmRequestUtil {   public static void DeleteChatBgm( int musicId ,  final IResultListener<DeleteChatBgmRequestBase.ResponseInfo> callback){ DeleteChatBgmRequestBase.RequestInfo requestInfo = new DeleteChatBgmRequestBase.RequestInfo(musicId ); RequestTask task = new RequestTask<DeleteChatBgmRequestBase.RequestInfo, DeleteChatBgmRequestBase.ResponseInfo>(DeleteChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DeleteChatBgmRequestBase.ResponseInfo>() {  @Override public void onSuccess(DeleteChatBgmRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        SocketRequest.getInstance().send(task);
    }}
