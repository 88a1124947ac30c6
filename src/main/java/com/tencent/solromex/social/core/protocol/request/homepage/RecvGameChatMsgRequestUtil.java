/*
 * Requests game chat messages for one game over the socket connection, passing the client's
 * highest known message id. RecvGameChatMsgRequestBase.RequestInfo builds the request, which is
 * wrapped with a relaying listener in a RequestTask and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class RecvGameChatMsgRequestUtil {
    /**
     * 游戏聊天室，收普通消息
     * @param gameId
     * @param msgMaxId
     * @param callback
     */
    public static void RecvGameChatMsg(int gameId, long msgMaxId, IResultListener<RecvGameChatMsgRequestBase.ResponseInfo> callback) {
        // gameId and msgMaxId go straight into the protobuf request without any range checks.
        RecvGameChatMsgRequestBase.RequestInfo request = new RecvGameChatMsgRequestBase.RequestInfo(gameId, msgMaxId);
        RequestTask<RecvGameChatMsgRequestBase.RequestInfo, RecvGameChatMsgRequestBase.ResponseInfo> requestTask = new RequestTask<>(RecvGameChatMsgRequestBase.ResponseInfo.class.getName(), request, (new SocketRequest.RequestListener<RecvGameChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(RecvGameChatMsgRequestBase.ResponseInfo responseInfo) {
                // The callback may be null, in which case the response is discarded.
                if (callback != null) callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) callback.onError(errCode, errMsg);
            }
        }));
        SocketRequest.getInstance().send(requestTask);
    }
}
