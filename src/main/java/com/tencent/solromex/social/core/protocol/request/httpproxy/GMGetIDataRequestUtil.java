/*
 * Sends the GM data query. The date and method are passed into GMGetIDataRequestBase.RequestInfo.
 * The request is wrapped in a RequestTask with a listener that relays success and error to the
 * caller, and the task is handed to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.httpproxy;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMGetIDataRequestUtil {
    /**
     * GM 获取i数据
     * @param date
     * @param method
     * @param callback
     */
    public static void GMGetIData(String date, String method, IResultListener<GMGetIDataRequestBase.ResponseInfo> callback) {
        // Either string may be null; the request is still built, with that field left unset.
        GMGetIDataRequestBase.RequestInfo request = new GMGetIDataRequestBase.RequestInfo(date, method);
        RequestTask<GMGetIDataRequestBase.RequestInfo, GMGetIDataRequestBase.ResponseInfo> requestTask = new RequestTask<>(GMGetIDataRequestBase.ResponseInfo.class.getName(), request, (new SocketRequest.RequestListener<GMGetIDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMGetIDataRequestBase.ResponseInfo responseInfo) {
                // With a null callback the result is ignored.
                if (callback != null) callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) callback.onError(errCode, errMsg);
            }
        }));
        SocketRequest.getInstance().send(requestTask);
    }
}
