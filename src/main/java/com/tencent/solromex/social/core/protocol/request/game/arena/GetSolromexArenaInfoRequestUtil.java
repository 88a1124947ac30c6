/*
 * Sends the parameterless arena info request and passes the reply to the caller.
 * GetSolromexArenaInfo creates the request and wraps it in a RequestTask with the response class
 * name and a forwarding listener. It then sends the task through SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetSolromexArenaInfoRequestUtil {

    public static void GetSolromexArenaInfo(final IResultListener<GetSolromexArenaInfoRequestBase.ResponseInfo> callback){
        GetSolromexArenaInfoRequestBase.RequestInfo requestInfo = new GetSolromexArenaInfoRequestBase.RequestInfo();
        RequestTask task = new RequestTask(GetSolromexArenaInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSolromexArenaInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSolromexArenaInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and success and error results are then discarded.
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
        SocketRequest.getInstance().send(task);
    }
}
