/*
 * Sends an enter-room request. The arguments are packed into EnterChatRoomRequestBase.RequestInfo,
 * which is wrapped in a RequestTask whose listener forwards results to the caller. The task is
 * then submitted through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class EnterChatRoomRequestUtil {

    public static void EnterChatRoom(long retId, int roomType, int isOnlyAudience, String tagName, IResultListener<EnterChatRoomRequestBase.ResponseInfo> callback) {
        // Arguments map by position, so roomType becomes the request's enter-room path and
        // isOnlyAudience becomes its reconnect flag.
        EnterChatRoomRequestBase.RequestInfo requestInfo = new EnterChatRoomRequestBase.RequestInfo(retId, roomType, isOnlyAudience, tagName);
        RequestTask task;
        task = new RequestTask<>(EnterChatRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<EnterChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                // Both outcomes are ignored when no callback is given.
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
        // The task is complete, listener included, before send is called.
        SocketRequest.getInstance().send(task);
    }
}
