/*
 * Sends one lottery draw. It builds a DoLotteryRequestBase.RequestInfo, wraps it in a RequestTask
 * with the response class name and a listener, and passes the task to the SocketRequest singleton.
 * The listener forwards success or error to the caller's IResultListener. The method returns right
 * away, and the result arrives later through the listener.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * Sends DoLotteryRequestBase.RequestInfo. The callback is optional.
 */
public class DoLotteryRequestUtil {

    public static void DoLottery(int lotteryPeriodId, int useGameCoin, final IResultListener<DoLotteryRequestBase.ResponseInfo> callback) {
        DoLotteryRequestBase.RequestInfo requestInfo = new DoLotteryRequestBase.RequestInfo(lotteryPeriodId, useGameCoin);
        RequestTask<DoLotteryRequestBase.RequestInfo, DoLotteryRequestBase.ResponseInfo> task = new RequestTask<>(DoLotteryRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<DoLotteryRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoLotteryRequestBase.ResponseInfo responseInfo) {
                // A null callback makes the draw fire-and-forget; the response and any error are
                // dropped without notice.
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
        // Sending is queued on the shared socket instance; this call does not wait for the reply.
        SocketRequest.getInstance().send(task);
    }
}
