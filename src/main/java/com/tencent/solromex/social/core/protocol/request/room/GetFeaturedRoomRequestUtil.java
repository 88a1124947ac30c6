/*
 * One static call builds the request from the sort type, wraps it with a listener in a
 * RequestTask, and hands it to SocketRequest's singleton send. The listener relays success and
 * error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetFeaturedRoomRequestUtil {
    public static void GetFeaturedRoom(int roomTabSortType, IResultListener<GetFeaturedRoomRequestBase.ResponseInfo> callback) {
        GetFeaturedRoomRequestBase.RequestInfo info = new GetFeaturedRoomRequestBase.RequestInfo(roomTabSortType);
        // The task is a raw type built from the response class name, the request and the listener,
        // so its generic arguments are unchecked.
        RequestTask<GetFeaturedRoomRequestBase.RequestInfo, GetFeaturedRoomRequestBase.ResponseInfo> request = new RequestTask(GetFeaturedRoomRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetFeaturedRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFeaturedRoomRequestBase.ResponseInfo responseInfo) {
                // When callback is null the request still goes out and any result is dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and text are forwarded without change.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
