/*
 * One parameterless static call builds the request, wraps it with a forwarding listener in a
 * RequestTask, and passes it to the SocketRequest singleton's send. The caller learns the outcome
 * only through the IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetOnlineRouteInfoRequestUtil {
    public static void GetOnlineRouteInfo(IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo> callback) {
        GetOnlineRouteInfoRequestBase.RequestInfo info = new GetOnlineRouteInfoRequestBase.RequestInfo();
        // The task is raw-typed and built from the response class name, the request and the
        // listener, so its generics are unchecked.
        RequestTask<GetOnlineRouteInfoRequestBase.RequestInfo, GetOnlineRouteInfoRequestBase.ResponseInfo> request = new RequestTask(GetOnlineRouteInfoRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetOnlineRouteInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request is still sent, and the reply is ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message are forwarded exactly as received.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
