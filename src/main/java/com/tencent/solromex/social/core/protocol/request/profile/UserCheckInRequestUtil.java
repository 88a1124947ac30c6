/*
 * Sends the UserCheckIn command through the SocketRequest singleton and relays success or error to
 * the caller's listener. The listener is the only way the result comes back, since the method
 * returns after send.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class UserCheckInRequestUtil {

    public static void UserCheckIn(final IResultListener<UserCheckInRequestBase.ResponseInfo> callback) {
        UserCheckInRequestBase.RequestInfo requestInfo = new UserCheckInRequestBase.RequestInfo();

        // The RequestTask pairs the request with the ResponseInfo class name and an adapter
        // listener that forwards each outcome unchanged.
        RequestTask task = new RequestTask<>(UserCheckInRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<UserCheckInRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final UserCheckInRequestBase.ResponseInfo responseInfo) {
                // Null callbacks are tolerated, and the result is then ignored.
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
