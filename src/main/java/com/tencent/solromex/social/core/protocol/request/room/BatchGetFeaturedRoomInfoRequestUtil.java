/*
 * Issues the batch featured-room lookup over the socket layer. The static method turns the id list
 * into a RequestInfo, attaches a listener that forwards success or error to the caller's
 * IResultListener, and submits the task to the SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.RoomProxy;

public class BatchGetFeaturedRoomInfoRequestUtil {

    public static void BatchGetFeaturedRoomInfo(Iterable<? extends RoomProxy.FeaturedRoomId> roomIdList, IResultListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo> callback) {
        // roomIdList is passed through unchanged; RequestInfo treats null as an empty list.
        BatchGetFeaturedRoomInfoRequestBase.RequestInfo requestInfo = new BatchGetFeaturedRoomInfoRequestBase.RequestInfo(roomIdList);


        RequestTask task = new RequestTask<>(BatchGetFeaturedRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetFeaturedRoomInfoRequestBase.ResponseInfo responseInfo) {
                // Both forwarding paths skip a null callback, so the call works as fire-and-forget
                // when no listener is given.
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
