/*
 * Sends a room chat command in one call. It builds a DoChatCmdRequestBase.RequestInfo from the
 * arguments, wraps it in a RequestTask with a listener and the ResponseInfo class name, and
 * submits it through the SocketRequest singleton. The listener relays the outcome to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Chat;

public class DoChatCmdRequestUtil {
    public static void DoChatCmd(long roomId, int cmdType, Chat.ChatCmdReq req, int sourceType, long clientSeqId, IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        DoChatCmdRequestBase.RequestInfo requestInfo = new DoChatCmdRequestBase.RequestInfo(roomId, cmdType, req, sourceType, clientSeqId);
        RequestTask task;
        task = new RequestTask<>(DoChatCmdRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; both the success and the error outcome are then
                // dropped silently.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        // Sending happens only after the listener has been attached to the task.
        SocketRequest.getInstance().send(task);
    }
}
