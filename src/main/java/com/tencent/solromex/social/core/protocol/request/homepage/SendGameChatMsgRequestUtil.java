/*
 * Posts a message to a game chat room. The game id, message type and content become a
 * SendGameChatMsgRequestBase.RequestInfo. That is wrapped with a listener in a RequestTask keyed
 * by the response class name and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Message;

public class SendGameChatMsgRequestUtil {
    /**
     * 游戏聊天室，发普通消息
     * @param msg
     * @param callback
     */
    public static void SendGameChatMsg(int gameId, int msgType, Message.MsgContent msg, IResultListener<SendGameChatMsgRequestBase.ResponseInfo> callback) {
        // msg may be null; RequestInfo then omits the content field rather than failing.
        SendGameChatMsgRequestBase.RequestInfo request = new SendGameChatMsgRequestBase.RequestInfo(gameId, msgType, msg);
        RequestTask<SendGameChatMsgRequestBase.RequestInfo, SendGameChatMsgRequestBase.ResponseInfo> requestTask = new RequestTask<>(SendGameChatMsgRequestBase.ResponseInfo.class.getName(), request, (new SocketRequest.RequestListener<SendGameChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SendGameChatMsgRequestBase.ResponseInfo responseInfo) {
                if (callback != null) callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors reach the caller only when a callback was given.
                if (callback != null) callback.onError(errCode, errMsg);
            }
        }));
        SocketRequest.getInstance().send(requestTask);
    }
}
