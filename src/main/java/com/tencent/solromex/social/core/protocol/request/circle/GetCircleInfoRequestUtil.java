/*
 * Fetches information for one circle id and relays the reply. The static method builds the
 * RequestInfo, packs it with a forwarding listener into a RequestTask keyed by the ResponseInfo
 * class name, and passes the task to the shared SocketRequest instance. Success and error details
 * reach the callback unchanged.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetCircleInfoRequestUtil {

    public static void GetCircleInfo(int circleId, final IResultListener<GetCircleInfoRequestBase.ResponseInfo> callback){
        GetCircleInfoRequestBase.RequestInfo request = new GetCircleInfoRequestBase.RequestInfo(circleId);
        RequestTask<GetCircleInfoRequestBase.RequestInfo, GetCircleInfoRequestBase.ResponseInfo> task =
                new RequestTask<>(GetCircleInfoRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GetCircleInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCircleInfoRequestBase.ResponseInfo info) {
                        // Because both forwarders test callback for null, passing null sends the
                        // request and ignores whatever comes back.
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
