/*
 * Fetches the home data with no arguments. An empty RequestInfo is wrapped in a RequestTask with a
 * listener that relays the results, and the task goes to the shared SocketRequest instance for
 * sending.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetHomeAllDataRequestUtil {
    
    /**
     * 获取首页数据
     */
    public static void GetHomeAllData(final IResultListener<GetHomeAllDataRequestBase.ResponseInfo> callback) {
        GetHomeAllDataRequestBase.RequestInfo request = new GetHomeAllDataRequestBase.RequestInfo();
        RequestTask<GetHomeAllDataRequestBase.RequestInfo, GetHomeAllDataRequestBase.ResponseInfo> task = new RequestTask<>(GetHomeAllDataRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetHomeAllDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetHomeAllDataRequestBase.ResponseInfo responseInfo) {
                // Each relay checks for null on its own, so null is a valid callback and simply
                // drops the result.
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
        SocketRequest.getInstance().send(task);
    }
}
