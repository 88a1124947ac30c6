/*
 * Requests a circle's article list and relays the reply to a listener. The static method builds a
 * RequestInfo from circleId, type and an optional clientKey, and wraps it in a RequestTask keyed
 * by the ResponseInfo class name with a forwarding listener. It then sends the task through the
 * shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetCircleArticleListRequestUtil {

    public static void GetCircleArticleList(int circleId, int type, ByteString clientKey, final IResultListener<GetCircleArticleListRequestBase.ResponseInfo> callback){
        GetCircleArticleListRequestBase.RequestInfo request = new GetCircleArticleListRequestBase.RequestInfo(circleId, type, clientKey);
        RequestTask<GetCircleArticleListRequestBase.RequestInfo, GetCircleArticleListRequestBase.ResponseInfo> task =
                new RequestTask<>(GetCircleArticleListRequestBase.ResponseInfo.class.getName(),
                request,
                new SocketRequest.RequestListener<GetCircleArticleListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo info) {
                        // Both forwarders check callback for null, so a null callback sends the
                        // request but drops success and error alike.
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
