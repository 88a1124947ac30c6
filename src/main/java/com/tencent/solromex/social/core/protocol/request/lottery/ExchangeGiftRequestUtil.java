/*
 * Sends one gift exchange. It builds an ExchangeGiftRequestBase.RequestInfo, wraps it in a
 * RequestTask with the response class name and a listener, and passes the task to the
 * SocketRequest singleton. The listener forwards success or error to the caller's IResultListener.
 * The method returns right away, and the result arrives later through the listener.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * Sends ExchangeGiftRequestBase.RequestInfo. The callback is optional.
 */
public class ExchangeGiftRequestUtil {

    public static void ExchangeGift(int giftId, int exchangeTicketNum, final IResultListener<ExchangeGiftRequestBase.ResponseInfo> callback) {
        ExchangeGiftRequestBase.RequestInfo requestInfo = new ExchangeGiftRequestBase.RequestInfo(giftId, exchangeTicketNum);
        RequestTask<ExchangeGiftRequestBase.RequestInfo, ExchangeGiftRequestBase.ResponseInfo> task = new RequestTask<>(ExchangeGiftRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<ExchangeGiftRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ExchangeGiftRequestBase.ResponseInfo responseInfo) {
                // A null callback makes the exchange fire-and-forget; the response and any error
                // are dropped without notice.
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
