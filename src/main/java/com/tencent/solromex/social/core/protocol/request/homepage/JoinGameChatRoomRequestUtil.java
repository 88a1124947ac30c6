/*
 * Sends a join request for one game chat room over the shared socket connection. The id is wrapped
 * in a RequestInfo, paired with the response class name and a relaying listener in a RequestTask,
 * and handed to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class JoinGameChatRoomRequestUtil {

    /**
     * 加入游戏聊天室
     *
     * @param gameInfoId
     * @param callback
     */
    public static void JoinGameChatRoom(int gameInfoId, IResultListener<JoinGameChatRoomRequestBase.ResponseInfo> callback) {
        JoinGameChatRoomRequestBase.RequestInfo request = new JoinGameChatRoomRequestBase.RequestInfo(gameInfoId);
        RequestTask<JoinGameChatRoomRequestBase.RequestInfo, JoinGameChatRoomRequestBase.ResponseInfo> requestTask = new RequestTask<>(JoinGameChatRoomRequestBase.ResponseInfo.class.getName(), request, (new SocketRequest.RequestListener<JoinGameChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(JoinGameChatRoomRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed. The request is still sent and the outcome is
                // dropped.
                if (callback != null) callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The error code and message are passed on unchanged.
                if (callback != null) callback.onError(errCode, errMsg);
            }
        }));
        SocketRequest.getInstance().send(requestTask);
    }

}
