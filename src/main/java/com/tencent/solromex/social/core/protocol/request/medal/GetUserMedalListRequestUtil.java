/*
 * Requests the medal list over the shared socket with no arguments and relays success or error to
 * an optional callback. The RequestTask carries the ResponseInfo class name, the request and a
 * listener that only forwards to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetUserMedalListRequestUtil {
    public static void GetUserMedalList(final IResultListener<GetUserMedalListRequestBase.ResponseInfo> callback){
        GetUserMedalListRequestBase.RequestInfo info = new GetUserMedalListRequestBase.RequestInfo();

        RequestTask<GetUserMedalListRequestBase.RequestInfo, GetUserMedalListRequestBase.ResponseInfo> task = new RequestTask<>(GetUserMedalListRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetUserMedalListRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetUserMedalListRequestBase.ResponseInfo responseInfo) {
                // With a null callback both outcomes are silently dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                if (callback != null) {
                    // Error code and message are forwarded as received.
                    callback.onError(err, errMsg);
                }
            }
        });

        // The task is sent last, after its listener is attached, and the method returns nothing.
        SocketRequest.getInstance().send(task);
    }
}
