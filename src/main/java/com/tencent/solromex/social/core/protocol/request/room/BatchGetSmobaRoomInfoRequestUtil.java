/*
 * Sends the batch Smoba room lookup through the socket layer. The static method builds a
 * RequestInfo from the route list, wraps it in a RequestTask with a listener that relays onSuccess
 * and onError to the caller, and submits the task.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class BatchGetSmobaRoomInfoRequestUtil {

    public static void BatchGetSmobaRoomInfo(Iterable<? extends Common.RouteInfo> routeInfoList, IResultListener<BatchGetSmobaRoomInfoRequestBase.ResponseInfo> callback) {
        // routeInfoList is passed unchanged; RequestInfo accepts null as an empty list.
        BatchGetSmobaRoomInfoRequestBase.RequestInfo requestInfo = new BatchGetSmobaRoomInfoRequestBase.RequestInfo(routeInfoList);


        RequestTask task = new RequestTask<>(BatchGetSmobaRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetSmobaRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetSmobaRoomInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated: the request goes out, and its result is discarded.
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
