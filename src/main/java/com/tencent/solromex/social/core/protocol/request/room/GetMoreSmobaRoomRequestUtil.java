/*
 * One static call builds the follow-up query, wraps it with a forwarding listener in a
 * RequestTask, and sends it through the SocketRequest singleton. clientKey may be null and is
 * forwarded as is. Replies and errors reach the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetMoreSmobaRoomRequestUtil {
    public static void GetMoreSmobaRoom(int modeType, int smobaRoomType, ByteString clientKey, IResultListener<GetMoreSmobaRoomRequestBase.ResponseInfo> callback) {
        GetMoreSmobaRoomRequestBase.RequestInfo info = new GetMoreSmobaRoomRequestBase.RequestInfo(modeType, smobaRoomType, clientKey);
        // The RequestTask is created raw from the response class name, the request and the
        // listener, so its type parameters are unchecked.
        RequestTask<GetMoreSmobaRoomRequestBase.RequestInfo, GetMoreSmobaRoomRequestBase.ResponseInfo> request = new RequestTask(GetMoreSmobaRoomRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetMoreSmobaRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetMoreSmobaRoomRequestBase.ResponseInfo responseInfo) {
                // A null callback does not stop the send; the outcome is just dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message are passed on unchanged.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
