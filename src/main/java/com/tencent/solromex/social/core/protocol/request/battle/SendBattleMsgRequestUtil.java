/*
 * Sends a battle message over the socket layer. The four values go into a
 * SendBattleMsgRequestBase.RequestInfo, which is wrapped with a listener adapter into a
 * RequestTask and handed to the shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * The callback may be null, and the adapter then discards both success and error results. The task
 * also receives the name of SendBattleMsgRequestBase.ResponseInfo, the type the listener expects.
 */
public class SendBattleMsgRequestUtil {   public static void SendBattleMsg(int msgPos , long msgContent , int needForward , int type,  final IResultListener<SendBattleMsgRequestBase.ResponseInfo> callback){ SendBattleMsgRequestBase.RequestInfo requestInfo = new SendBattleMsgRequestBase.RequestInfo(msgPos ,msgContent ,needForward ,type); RequestTask task = new RequestTask<SendBattleMsgRequestBase.RequestInfo, SendBattleMsgRequestBase.ResponseInfo>(SendBattleMsgRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SendBattleMsgRequestBase.ResponseInfo>() {  @Override public void onSuccess(SendBattleMsgRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        // The result reaches the caller only through the listener, since this method returns
        // nothing.
        SocketRequest.getInstance().send(task);
    }}
