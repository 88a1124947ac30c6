/*
 * Sends a mall gift purchase and delivers the result to an optional listener. BuyAndGiveGift
 * builds a BuyAndGiveGiftRequestBase.RequestInfo and wraps it in a RequestTask together with the
 * response class name and an adapter listener. It then passes the task to
 * SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BuyAndGiveGiftRequestUtil {

    /**
     * 商城赠送礼品
     * @param recvUid  收益者uid
     * @param giftId  商品id
     * @param num  数量
     * @param reason  请求原因
     * @param gameId  表示的游戏id
     */
    public static void BuyAndGiveGift(long recvUid, int giftId, int num, int reason, int gameId, final IResultListener<BuyAndGiveGiftRequestBase.ResponseInfo> callback) {
        BuyAndGiveGiftRequestBase.RequestInfo requestInfo = new BuyAndGiveGiftRequestBase.RequestInfo(recvUid, giftId, num, reason, gameId);
        // The adapter forwards onSuccess and onError to callback unchanged, and with a null
        // callback both outcomes are ignored.
        RequestTask<BuyAndGiveGiftRequestBase.RequestInfo, BuyAndGiveGiftRequestBase.ResponseInfo> task = new RequestTask<>(BuyAndGiveGiftRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<BuyAndGiveGiftRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BuyAndGiveGiftRequestBase.ResponseInfo responseInfo) {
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
        // The method returns nothing, so the outcome reaches callback only through the adapter.
        SocketRequest.getInstance().send(task);
    }
}
