/*
 * Performs a check-in by sending the argument-free NewCheckInRequestBase request through the
 * SocketRequest singleton and reporting back to an optional listener. A RequestTask pairs the
 * request with an anonymous listener that forwards success and error to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class NewCheckInRequestUtil {
    public static void NewCheckIn(final IResultListener<NewCheckInRequestBase.ResponseInfo> callback){
        NewCheckInRequestBase.RequestInfo requestInfo = new NewCheckInRequestBase.RequestInfo();
        RequestTask<NewCheckInRequestBase.RequestInfo, NewCheckInRequestBase.ResponseInfo> task = new RequestTask<>(NewCheckInRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<NewCheckInRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(NewCheckInRequestBase.ResponseInfo response) {
                // A null callback still sends the check-in; only the notification is skipped.
                if(callback != null){
                    callback.onSuccess(response);
                }
            }
    
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // The method returns nothing; the outcome reaches the caller only through the listener.
        SocketRequest.getInstance().send(task);
    }
}
