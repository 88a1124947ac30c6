/*
 * Sends the Smoba game online request over the shared socket connection and passes the result to
 * the caller. A request task is built from a new RequestInfo. The task is keyed by the response
 * class name and carries a listener that forwards success or error to the given callback. The task
 * is then handed to the SocketRequest singleton, and the method returns without waiting for the
 * reply.
 */
package com.tencent.room.network;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 调用util
 */
public class GetSmobaGameOnlineRequestUtil {
    public static void GetSmobaGameOnline(final IResultListener<GetSmobaGameOnlineRequestBase.ResponseInfo> callback) {
        GetSmobaGameOnlineRequestBase.RequestInfo requestInfo = new GetSmobaGameOnlineRequestBase.RequestInfo();
        // The response class name given as the first argument identifies which ResponseInfo type
        // the reply is turned into.
        RequestTask<GetSmobaGameOnlineRequestBase.RequestInfo, GetSmobaGameOnlineRequestBase.ResponseInfo> smobaGameOnlineResponseTask = new RequestTask<GetSmobaGameOnlineRequestBase.RequestInfo, GetSmobaGameOnlineRequestBase.ResponseInfo>(GetSmobaGameOnlineRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSmobaGameOnlineRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSmobaGameOnlineRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; the reply is then dropped without error.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        // The reply arrives later through the listener above.
        SocketRequest.getInstance().send(smobaGameOnlineResponseTask);
    }
}
