/*
 * Claims a medal award by building a TakeMedalAwardRequestBase.RequestInfo for the medal id and
 * wrapping it in a RequestTask keyed by the response class name. The task also carries a listener
 * that forwards to the caller. It is then sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class TakeMedalAwardRequestUtil {
    public static void TakeMedalAward(int medalId, final IResultListener<TakeMedalAwardRequestBase.ResponseInfo> callback){
        TakeMedalAwardRequestBase.RequestInfo info = new TakeMedalAwardRequestBase.RequestInfo(medalId);

        RequestTask<TakeMedalAwardRequestBase.RequestInfo, TakeMedalAwardRequestBase.ResponseInfo> task = new RequestTask<>(TakeMedalAwardRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<TakeMedalAwardRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(TakeMedalAwardRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated, and the outcome is then ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                if (callback != null) {
                    // The error code and message are relayed untouched.
                    callback.onError(err, errMsg);
                }
            }
        });

        // The method returns void, so the result reaches the caller only via the callback.
        SocketRequest.getInstance().send(task);
    }
}
