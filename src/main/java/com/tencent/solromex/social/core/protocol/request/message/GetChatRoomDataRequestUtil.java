/*
 * Fetches chat room data in one call. The six query values go into a
 * GetChatRoomDataRequestBase.RequestInfo, which is wrapped in a RequestTask with the ResponseInfo
 * class name and sent through the SocketRequest singleton. The task's listener relays success or
 * error to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetChatRoomDataRequestUtil {

    public static void GetChatRoomData(long roomId, long msgClientMaxId, long actionClientMaxId,
                                       int isReconnect, int actionFilterType, long actionFilterMaxId,
                                       IResultListener<GetChatRoomDataRequestBase.ResponseInfo> callback) {
        GetChatRoomDataRequestBase.RequestInfo requestInfo;
        // Arguments are passed in the same order in which the RequestInfo constructor declares
        // them.
        requestInfo = new GetChatRoomDataRequestBase.RequestInfo(roomId, msgClientMaxId, actionClientMaxId,
                isReconnect, actionFilterType, actionFilterMaxId);
        RequestTask task;
        task = new RequestTask<>(GetChatRoomDataRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetChatRoomDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetChatRoomDataRequestBase.ResponseInfo responseInfo) {
                // With a null callback, both the result and any error are discarded.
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
        // Submission is the final step, after the listener is bound.
        SocketRequest.getInstance().send(task);
    }
}
