/*
 * Sends the batch room-tab chat room lookup through the socket layer. The static method builds a
 * RequestInfo from the id list, wraps it in a RequestTask whose listener forwards results to the
 * caller, and submits the task to the SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetRoomTabChatRoomInfoRequestUtil {

    public static void BatchGetRoomTabChatRoomInfo(Iterable<? extends Long> roomIdList, IResultListener<BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo> callback) {
        // roomIdList may be null; RequestInfo then builds a request with no ids.
        BatchGetRoomTabChatRoomInfoRequestBase.RequestInfo requestInfo = new BatchGetRoomTabChatRoomInfoRequestBase.RequestInfo(roomIdList);


        RequestTask task = new RequestTask<>(BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo responseInfo) {
                // Each forwarding path checks for a null callback, so omitting the listener still
                // sends the request.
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
