/*
 * Issues the recent PK history request for a given gender and delivers the outcome to an
 * IResultListener. Each call builds a new RequestInfo and wraps it with a forwarding listener in a
 * RequestTask identified by the ResponseInfo class name. The task then goes to
 * SocketRequest.getInstance().send.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetRecentPKHistoryListRequestUtil {
    public static void GetRecentPKHistoryList(int gender, final IResultListener<GetRecentPKHistoryListRequestBase.ResponseInfo> callback) {
        GetRecentPKHistoryListRequestBase.RequestInfo requestInfo = new GetRecentPKHistoryListRequestBase.RequestInfo(gender);

        RequestTask<GetRecentPKHistoryListRequestBase.RequestInfo, GetRecentPKHistoryListRequestBase.ResponseInfo> task = new RequestTask<>(GetRecentPKHistoryListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetRecentPKHistoryListRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(GetRecentPKHistoryListRequestBase.ResponseInfo ret) {
                // Both relays check callback for null, so passing null still sends the request but
                // ignores the result.
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
 
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // No value is returned; the caller learns the result only through callback.
        SocketRequest.getInstance().send(task);
    }

}
