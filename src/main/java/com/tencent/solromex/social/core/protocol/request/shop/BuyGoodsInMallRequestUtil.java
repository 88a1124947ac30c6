/*
 * Sends a mall purchase and routes the result to an optional listener. BuyGoodsInMall builds a
 * BuyGoodsInMallRequestBase.RequestInfo from its seven values and pairs it in a RequestTask with
 * the response class name and an adapter listener. It then passes the task to
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BuyGoodsInMallRequestUtil {

    /**
     * 在商城中购买商品
     *
     * @param scene     购买请求场景
     */
    public static void BuyGoodsInMall(int goodsId, int area, int partition, int platId, int source, int price, int scene, final IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> callback) {
        BuyGoodsInMallRequestBase.RequestInfo requestInfo = new BuyGoodsInMallRequestBase.RequestInfo(goodsId, area, partition, platId, source, price, scene);
        // The adapter relays both outcomes to callback as received and does nothing when callback
        // is null.
        RequestTask<BuyGoodsInMallRequestBase.RequestInfo, BuyGoodsInMallRequestBase.ResponseInfo> task = new RequestTask<>(BuyGoodsInMallRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // errCode and errMsg come straight from the socket layer without translation.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
