/*
 * Sends one GetEntertainmentRouteInfo request and routes its outcome to an IResultListener. The
 * request needs no parameters, so only the callback is taken. A RequestTask bundles the
 * RequestInfo, the ResponseInfo class name and an adapter listener, and the shared SocketRequest
 * instance sends it. Success and error arrive later through that adapter.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetEntertainmentRouteInfoRequestUtil {
    public static void GetEntertainmentRouteInfo(IResultListener<GetEntertainmentRouteInfoRequestBase.ResponseInfo> callback) {
        GetEntertainmentRouteInfoRequestBase.RequestInfo requestInfo = new GetEntertainmentRouteInfoRequestBase.RequestInfo();
        RequestTask requestTask = new RequestTask<>(GetEntertainmentRouteInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetEntertainmentRouteInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetEntertainmentRouteInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback still lets the request go out; its reply and any error are then
                // ignored.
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
