/*
 * Sends the friends playing query for one type value. It builds a RequestInfo from that value,
 * pairs it with a relaying listener in a RequestTask, and submits the task through
 * SocketRequest.getInstance().send. The caller's IResultListener, if present, receives either the
 * parsed ResponseInfo or the error code and message.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetFriendsPlayingRequestUtil {
    
    /**
     * 查询好友在玩游戏&聊天房信息
     */
    public static void GetFriendsPlaying(int type, final IResultListener<GetFriendsPlayingRequestBase.ResponseInfo> callback) {
        GetFriendsPlayingRequestBase.RequestInfo request = new GetFriendsPlayingRequestBase.RequestInfo(type);
        RequestTask<GetFriendsPlayingRequestBase.RequestInfo, GetFriendsPlayingRequestBase.ResponseInfo> task = new RequestTask<>(GetFriendsPlayingRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetFriendsPlayingRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFriendsPlayingRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                // Error codes and messages are forwarded unchanged, with no retry or translation
                // at this layer.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
