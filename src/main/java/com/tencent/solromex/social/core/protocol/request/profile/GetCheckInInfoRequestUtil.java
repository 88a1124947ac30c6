/*
 * Sends a check-in info query: the static method creates a no-argument RequestInfo, wraps it in a
 * RequestTask keyed by ResponseInfo's class name with a relay listener, and gives the task to the
 * shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.GetCheckInInfoRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.profile.GetCheckInInfoRequestBase.ResponseInfo;

public class GetCheckInInfoRequestUtil {
    public static void GetCheckInInfo(IResultListener<ResponseInfo> listener) {
        //build
        RequestInfo requestInfo = new RequestInfo();
        // The relay passes success and error on only when the caller's listener is non-null. A
        // null listener still sends the query and drops its result.
        RequestTask<RequestInfo, ResponseInfo> task = new RequestTask<>(ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (listener != null) {
                    listener.onError(error, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
