/*
 * Requests circle feeds with an optional client key and forwards the result. The static method
 * builds the RequestInfo, wraps it in a RequestTask named after the ResponseInfo class with an
 * anonymous forwarding listener, and hands it to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetCircleFeedsRequestUtil {

    public static void GetCircleFeeds(ByteString clientKey, final IResultListener<GetCircleFeedsRequestBase.ResponseInfo> callback){
        GetCircleFeedsRequestBase.RequestInfo request = new GetCircleFeedsRequestBase.RequestInfo(clientKey);
        RequestTask<GetCircleFeedsRequestBase.RequestInfo, GetCircleFeedsRequestBase.ResponseInfo> task =
                new RequestTask<>(GetCircleFeedsRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GetCircleFeedsRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo info) {
                        // The null check in each forwarder makes a null callback acceptable: the
                        // outcome is simply discarded.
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
