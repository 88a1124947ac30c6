/*
 * Sends an exit-circle request for one circle id and relays the result. The static method builds
 * the RequestInfo and wraps it in a RequestTask keyed by the ResponseInfo class name, with an
 * anonymous forwarding listener. It then hands the task to the shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ExitCircleRequestUtil {

    public static void ExitCircle(int circleId, final IResultListener<ExitCircleRequestBase.ResponseInfo> callback){
        ExitCircleRequestBase.RequestInfo request = new ExitCircleRequestBase.RequestInfo(circleId);
        RequestTask<ExitCircleRequestBase.RequestInfo, ExitCircleRequestBase.ResponseInfo> task =
                new RequestTask<>(ExitCircleRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<ExitCircleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(ExitCircleRequestBase.ResponseInfo info) {
                        // The null check here and in onError lets callers pass a null callback:
                        // the request is still sent, but its success or error is ignored.
                        if(callback != null){
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if(callback != null){
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
        SocketRequest.getInstance().send(task);
    }
}
