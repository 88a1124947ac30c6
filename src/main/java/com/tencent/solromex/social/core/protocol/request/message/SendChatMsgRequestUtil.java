/*
 * Sends a chat-room message as one static call. It builds the request, wraps it in a RequestTask
 * along with the reply class name and a listener, and submits it through the SocketRequest
 * singleton. The anonymous listener passes onError and onSuccess straight through to the caller's
 * IResultListener, so the caller sees only those two outcomes.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Message;

public class SendChatMsgRequestUtil {
    public static void SendChatMsg(long roomId, int msgType, Message.MsgContent content, final IResultListener<SendChatMsgRequestBase.ResponseInfo> callback) {

        SendChatMsgRequestBase.RequestInfo requestInfo = new SendChatMsgRequestBase.RequestInfo(roomId, msgType, content);
        final RequestTask<SendChatMsgRequestBase.RequestInfo, SendChatMsgRequestBase.ResponseInfo> requestTask = new RequestTask<SendChatMsgRequestBase.RequestInfo, SendChatMsgRequestBase.ResponseInfo>(SendChatMsgRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SendChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // The callback may be null; the result is then dropped silently.
                if (null != callback) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(SendChatMsgRequestBase.ResponseInfo responseInfo) {
                if (null != callback) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
        // The task is fully built, with its listener attached, before it is sent, so any result it
        // delivers finds that listener already in place.
        SocketRequest.getInstance().send(requestTask);
    }
}
