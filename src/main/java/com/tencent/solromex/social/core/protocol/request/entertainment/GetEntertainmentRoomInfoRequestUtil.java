/*
 * Sends one GetEntertainmentRoomInfo request for a uid and passes the outcome to an
 * IResultListener. It builds the RequestInfo, then wraps it in a RequestTask with the
 * ResponseInfo's fully qualified class name and a listener adapter, and hands that task to the
 * shared SocketRequest instance. The result comes back later through the adapter, not as a return
 * value.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetEntertainmentRoomInfoRequestUtil {
    public static void GetEntertainmentRoomInfo(long uid, IResultListener<GetEntertainmentRoomInfoRequestBase.ResponseInfo> callback) {
        GetEntertainmentRoomInfoRequestBase.RequestInfo requestInfo = new GetEntertainmentRoomInfoRequestBase.RequestInfo(uid);
        RequestTask requestTask = new RequestTask<>(GetEntertainmentRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetEntertainmentRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed: the request is still sent, and both success and
                // error results are dropped.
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
