/*
 * Sends a leave-chat-room request for one game and forwards the reply to an IResultListener.
 * gameId becomes a RequestInfo, and a RequestTask couples it with a relaying listener. The
 * SocketRequest singleton's send then takes the task.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ExitGameChatRoomRequestUtil {
    /**
     * callback may be null; the request is still sent, but its outcome is dropped.
     */
    public static void ExitGameChatRoom(int gameId, final IResultListener<ExitGameChatRoomRequestBase.ResponseInfo> callback) {
        ExitGameChatRoomRequestBase.RequestInfo requestInfo = new ExitGameChatRoomRequestBase.RequestInfo(gameId);

        RequestTask<ExitGameChatRoomRequestBase.RequestInfo, ExitGameChatRoomRequestBase.ResponseInfo> task = new RequestTask<>(ExitGameChatRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ExitGameChatRoomRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(ExitGameChatRoomRequestBase.ResponseInfo ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
 
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // Nothing is returned, so callers must rely on callback for success or failure.
        SocketRequest.getInstance().send(task);
    }

}
