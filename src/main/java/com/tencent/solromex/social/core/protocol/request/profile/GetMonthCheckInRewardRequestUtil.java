/*
 * Sends one month check-in reward request over the shared socket connection and relays the outcome
 * to a listener the caller may leave null. The month goes into the request payload. The payload is
 * wrapped in a RequestTask together with the response class name and handed to the SocketRequest
 * singleton.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetMonthCheckInRewardRequestUtil {

    public static void GetMonthCheckInReward(int month, final IResultListener<GetMonthCheckInRewardRequestBase.ResponseInfo> callback) {
        GetMonthCheckInRewardRequestBase.RequestInfo            requestInfo = new GetMonthCheckInRewardRequestBase.RequestInfo(
            month);
        // The first argument is the response class's fully qualified name as a string. The
        // listener below bridges the socket layer's success and error callbacks to the caller.
        RequestTask<GetMonthCheckInRewardRequestBase.RequestInfo, GetMonthCheckInRewardRequestBase.ResponseInfo> task      =
            new RequestTask<>(GetMonthCheckInRewardRequestBase.ResponseInfo.class.getName(), requestInfo,
                new SocketRequest.RequestListener<GetMonthCheckInRewardRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetMonthCheckInRewardRequestBase.ResponseInfo response) {
                        // A null callback is allowed: the request is still sent, and both outcomes
                        // are dropped.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                }
            );
        SocketRequest.getInstance().send(task);
    }
}
