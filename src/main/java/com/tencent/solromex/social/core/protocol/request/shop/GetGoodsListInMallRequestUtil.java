/*
 * Sends a mall goods-list request over the shared socket connection and relays the outcome to the
 * caller's listener. An empty RequestInfo is wrapped, together with a listener, in a RequestTask
 * and handed to the SocketRequest singleton. Results come back only through that listener.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetGoodsListInMallRequestUtil {
    /**
     * Takes no input. The callback is final so the anonymous listener can capture it; a null
     * callback still sends the request but drops both outcomes.
     */
    public static void GetGoodsListInMall(final IResultListener<GetGoodsListInMallRequestBase.ResponseInfo> callback) {
        GetGoodsListInMallRequestBase.RequestInfo requestInfo = new GetGoodsListInMallRequestBase.RequestInfo();
        RequestTask task = new RequestTask<GetGoodsListInMallRequestBase.RequestInfo, GetGoodsListInMallRequestBase.ResponseInfo>(GetGoodsListInMallRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGoodsListInMallRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGoodsListInMallRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
