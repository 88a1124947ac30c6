/*
 * Fetches the bought-goods list and passes the result to an optional listener. GetBuyedGoodsList
 * needs no argument besides the listener. It builds an argument-free RequestInfo, wraps it in a
 * RequestTask with the response class name and an adapter, and passes the task to
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetBuyedGoodsListRequestUtil {

    public static void GetBuyedGoodsList(final IResultListener<GetBuyedGoodsListRequestBase.ResponseInfo> callback) {
        GetBuyedGoodsListRequestBase.RequestInfo requestInfo = new GetBuyedGoodsListRequestBase.RequestInfo();
        // The adapter forwards each outcome to callback and skips it when callback is null.
        RequestTask<GetBuyedGoodsListRequestBase.RequestInfo, GetBuyedGoodsListRequestBase.ResponseInfo> task = new RequestTask<>(GetBuyedGoodsListRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetBuyedGoodsListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetBuyedGoodsListRequestBase.ResponseInfo responseInfo) {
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
