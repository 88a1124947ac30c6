/*
 * Sends one GetEntertainmentRoomList request for a theme id through the shared SocketRequest
 * instance and relays the result to an IResultListener. It builds the RequestInfo and wraps it in
 * a RequestTask. The task carries the ResponseInfo's fully qualified class name and an adapter
 * that forwards onSuccess and onError. Nothing is returned, and results arrive only through the
 * adapter.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetEntertainmentRoomListRequestUtil {
    public static void GetEntertainmentRoomList(int themeId, IResultListener<GetEntertainmentRoomListRequestBase.ResponseInfo> callback) {
        GetEntertainmentRoomListRequestBase.RequestInfo requestInfo = new GetEntertainmentRoomListRequestBase.RequestInfo(themeId);
        RequestTask requestTask = new RequestTask<>(GetEntertainmentRoomListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetEntertainmentRoomListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetEntertainmentRoomListRequestBase.ResponseInfo responseInfo) {
                // The null checks let callers fire the request without listening; the reply is
                // then discarded.
                if (callback != null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null){
                    callback.onError(code, message);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
