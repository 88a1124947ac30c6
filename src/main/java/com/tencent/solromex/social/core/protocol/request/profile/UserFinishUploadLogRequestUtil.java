/*
 * Sends the UserFinishUploadLog command carrying successMsg through the SocketRequest singleton
 * and hands the outcome to the caller's listener. successMsg may be null, and the request then
 * goes out without it. Results arrive only through the listener, since the method returns after
 * send.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class UserFinishUploadLogRequestUtil {

    public static void UserFinishUploadLog(String successMsg, final IResultListener<UserFinishUploadLogRequestBase.ResponseInfo> callback) {
        UserFinishUploadLogRequestBase.RequestInfo requestInfo = new UserFinishUploadLogRequestBase.RequestInfo(successMsg);

        // The adapter listener forwards success and error unchanged, and both paths skip a null
        // callback.
        RequestTask task = new RequestTask<>(UserFinishUploadLogRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<UserFinishUploadLogRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final UserFinishUploadLogRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
