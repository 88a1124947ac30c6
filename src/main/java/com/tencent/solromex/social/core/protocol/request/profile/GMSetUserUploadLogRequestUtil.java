/*
 * Sends a set-upload-log request: the static method builds RequestInfo from the uid and time
 * window, wraps it in a RequestTask keyed by ResponseInfo's class name with a relay listener, and
 * hands the task to the shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.GMSetUserUploadLogRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.profile.GMSetUserUploadLogRequestBase.ResponseInfo;

public class GMSetUserUploadLogRequestUtil {
    public static void GMSetUserUploadLog(long  uid,int beginTime,int endTime, IResultListener<ResponseInfo> listener) {
        //build
        RequestInfo requestInfo = new RequestInfo(uid, beginTime, endTime);
        // The relay forwards success and error only when the caller's listener is non-null, so a
        // null listener still sends the request but drops its result.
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
