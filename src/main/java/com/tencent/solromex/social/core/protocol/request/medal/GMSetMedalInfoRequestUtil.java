/*
 * Sends a GMSetMedalInfo request over the shared socket and relays the outcome to a caller's
 * listener. It builds the RequestInfo and wraps it in a RequestTask together with the ResponseInfo
 * class name and a forwarding listener. It then hands the task to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMSetMedalInfoRequestUtil {
    public static void GMSetMedalInfo(long uid, int medalId, int status, int progress, int keepOldUpdateTime, final IResultListener<GMSetMedalInfoRequestBase.ResponseInfo> callback){
        GMSetMedalInfoRequestBase.RequestInfo info = new GMSetMedalInfoRequestBase.RequestInfo(uid,medalId,status,progress,keepOldUpdateTime);

        RequestTask<GMSetMedalInfoRequestBase.RequestInfo, GMSetMedalInfoRequestBase.ResponseInfo> task = new RequestTask<>(GMSetMedalInfoRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GMSetMedalInfoRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                if (callback != null) {
                    // The error code and message from the socket layer are passed through
                    // unchanged.
                    callback.onError(err, errMsg);
                }
            }
        });

        // The method returns nothing, so the result reaches the caller only through the callback.
        SocketRequest.getInstance().send(task);
    }
}
