/*
 * Sends the mixed room tab request through the socket layer. The static method forwards id,
 * roomTabSortType and clientKey into a RequestInfo, wraps it in a RequestTask with a listener that
 * relays to the caller's IResultListener, and submits the task.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetMixedRoomInfoRequestUtil {

    public static void BatchGetMixedRoomInfo(int id, int roomTabSortType, ByteString clientKey, IResultListener<BatchGetMixedRoomInfoRequestBase.ResponseInfo> callback) {
        // clientKey may be null here, because RequestInfo skips setting it in that case.
        BatchGetMixedRoomInfoRequestBase.RequestInfo requestInfo = new BatchGetMixedRoomInfoRequestBase.RequestInfo(id, roomTabSortType, clientKey);


        RequestTask task = new RequestTask<>(BatchGetMixedRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetMixedRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetMixedRoomInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback leaves the request in flight, but both outcomes are then
                // ignored.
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
