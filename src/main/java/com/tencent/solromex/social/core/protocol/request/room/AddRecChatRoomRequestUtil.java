/*
 * Sends the AddRecChatRoom request for one room id through the socket layer and relays the result
 * to a caller's listener. The static method builds a RequestInfo, wraps it in a RequestTask
 * together with an adapter listener, and then submits the task.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class AddRecChatRoomRequestUtil {

    public static void AddRecChatRoom(long roomId, IResultListener<AddRecChatRoomRequestBase.ResponseInfo> callback) {
        AddRecChatRoomRequestBase.RequestInfo requestInfo = new AddRecChatRoomRequestBase.RequestInfo(roomId);


        RequestTask task = new RequestTask<>(AddRecChatRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AddRecChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(AddRecChatRoomRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed: the request is still sent, and both the success and
                // the error outcomes are dropped.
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
        SocketRequest.getInstance().send(task);
    }
}
