/*
 * Sends one chat message into a room through the shared SocketRequest instance and reports the
 * outcome to an IResultListener. The room id, message type and possibly null content go into a
 * RequestInfo. That RequestInfo is wrapped in a RequestTask with the ResponseInfo class name and a
 * forwarding listener. Sending is asynchronous, and nothing is returned to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Message;

public class SendFMChatRequestUtil {
    public static void SendFMChat(long roomId, int msgType, Message.MsgContent content, IResultListener<SendFMChatRequestBase.ResponseInfo> callback) {
        SendFMChatRequestBase.RequestInfo requestInfo = new SendFMChatRequestBase.RequestInfo(roomId, msgType, content);
        RequestTask requestTask = new RequestTask<>(SendFMChatRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SendFMChatRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SendFMChatRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; the message is still sent but its result is dropped.
                if (callback != null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null){
                    callback.onError(code, message);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
