/*
 * Sends the web game records query for a uid, client version and season id, and passes the reply
 * or error to an optional listener. The arguments go into
 * GetWebGameRecordsRequestBase.RequestInfo. That request is wrapped with an anonymous bridging
 * listener in a RequestTask and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetWebGameRecordsRequestUtil {
    public static void GetWebGameRecords(long uid, long clientVersion, int clientSeasonId, final IResultListener<GetWebGameRecordsRequestBase.ResponseInfo> callback){
        GetWebGameRecordsRequestBase.RequestInfo requestInfo = new GetWebGameRecordsRequestBase.RequestInfo(uid, clientVersion, clientSeasonId);
        RequestTask<GetWebGameRecordsRequestBase.RequestInfo, GetWebGameRecordsRequestBase.ResponseInfo> task = new RequestTask<>(GetWebGameRecordsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetWebGameRecordsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetWebGameRecordsRequestBase.ResponseInfo response) {
                // If callback is null, the request is still sent and the outcome is dropped.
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
        // Results come back only through the listener; the method returns nothing.
        SocketRequest.getInstance().send(task);
    }
}
