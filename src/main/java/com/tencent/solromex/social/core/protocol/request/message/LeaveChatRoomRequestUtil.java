/*
 * Sends a leave-room request. The room id and type become a LeaveChatRoomRequestBase.RequestInfo,
 * which is wrapped in a RequestTask with a relaying listener and submitted through the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class LeaveChatRoomRequestUtil {

    public static void LeaveChatRoom(long roomId, int type, IResultListener<LeaveChatRoomRequestBase.ResponseInfo> callback) {
        // type is passed through unchanged as the request's force-exit value.
        LeaveChatRoomRequestBase.RequestInfo requestInfo = new LeaveChatRoomRequestBase.RequestInfo(roomId, type);
        RequestTask task;
        task = new RequestTask<>(LeaveChatRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<LeaveChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                // When callback is null, both success and error are ignored.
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
        // Sending is the last step, after the listener is attached.
        SocketRequest.getInstance().send(task);
    }
}
