/*
 * Sends a level-based coin deduction and reports the result to an optional listener.
 * GameDeductCoinByLevel builds a GameDeductCoinByLevelRequestBase.RequestInfo from its six values
 * and wraps it in a RequestTask with the response class name and an adapter listener. It then
 * passes the task to SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GameDeductCoinByLevelRequestUtil {

    /**
     * @param level              等级
     * @param orderId            订单ID
     * @param orderCreationTime  订单创建时间
     * @param gameId             游戏id
     * @param scene              购买请求场景
     * @param detail             购买额外信息
     */
    public static void GameDeductCoinByLevel(int level, String orderId, long orderCreationTime, int gameId, int scene, String detail, final IResultListener<GameDeductCoinByLevelRequestBase.ResponseInfo> callback) {
        // orderId and detail may be null here, and the request constructor then omits those
        // fields.
        GameDeductCoinByLevelRequestBase.RequestInfo requestInfo = new GameDeductCoinByLevelRequestBase.RequestInfo(level, orderId, orderCreationTime, gameId, scene, detail);
        // The adapter relays onSuccess and onError unchanged and drops both when callback is null.
        RequestTask<GameDeductCoinByLevelRequestBase.RequestInfo, GameDeductCoinByLevelRequestBase.ResponseInfo> task = new RequestTask<>(GameDeductCoinByLevelRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GameDeductCoinByLevelRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GameDeductCoinByLevelRequestBase.ResponseInfo responseInfo) {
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
        // The result is available only through callback, since the method returns nothing.
        SocketRequest.getInstance().send(task);
    }
}
