/*
 * Issues the TakeNewUserPrize command, which takes no parameters, through the shared SocketRequest
 * instance. It forwards the decoded ResponseInfo, or the error code and message, to the caller's
 * listener. The method returns once send is called, and the listener is the only channel for the
 * outcome.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class TakeNewUserPrizeRequestUtil {

    public static void TakeNewUserPrize(final IResultListener<TakeNewUserPrizeRequestBase.ResponseInfo> callback) {
        TakeNewUserPrizeRequestBase.RequestInfo requestInfo = new TakeNewUserPrizeRequestBase.RequestInfo();

        RequestTask task = new RequestTask<>(TakeNewUserPrizeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<TakeNewUserPrizeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final TakeNewUserPrizeRequestBase.ResponseInfo responseInfo) {
                // Skipping the call on a null callback lets callers send without listening for the
                // result.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
