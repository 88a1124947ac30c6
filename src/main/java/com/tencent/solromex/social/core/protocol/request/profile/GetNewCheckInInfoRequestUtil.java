/*
 * Fires the check-in info query with its two flags and forwards the server's reply or error to an
 * optional listener. The flags go into GetNewCheckInInfoRequestBase.RequestInfo. That request is
 * wrapped with an anonymous listener in a RequestTask and passed to the SocketRequest singleton
 * for sending.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetNewCheckInInfoRequestUtil {
    public static void GetNewCheckInInfo(int needContinuousCheckInInfo, int needMonthCheckInInfo, final IResultListener<GetNewCheckInInfoRequestBase.ResponseInfo> callback){
        GetNewCheckInInfoRequestBase.RequestInfo requestInfo = new GetNewCheckInInfoRequestBase.RequestInfo(needContinuousCheckInInfo, needMonthCheckInInfo);
        RequestTask<GetNewCheckInInfoRequestBase.RequestInfo, GetNewCheckInInfoRequestBase.ResponseInfo> task = new RequestTask<>(GetNewCheckInInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetNewCheckInInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetNewCheckInInfoRequestBase.ResponseInfo response) {
                // With a null callback the request is still sent, but the success result is
                // discarded.
                if(callback != null){
                    callback.onSuccess(response);
                }
            }
    
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message pass through unchanged.
                if(callback != null){
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
