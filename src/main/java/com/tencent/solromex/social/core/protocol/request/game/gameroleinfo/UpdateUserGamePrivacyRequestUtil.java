/*
 * Sends the command 140 user game privacy update through the SocketRequest singleton and forwards
 * the success or error result to an optional listener. UpdateUserGamePrivacy builds the request
 * and wraps it in a RequestTask tagged with the ResponseInfo class name, then passes the task to
 * send.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class UpdateUserGamePrivacyRequestUtil {

    public static void UpdateUserGamePrivacy( int gameId, int userGamePrivacy, final IResultListener<UpdateUserGamePrivacyRequestBase.ResponseInfo> callback) {

        UpdateUserGamePrivacyRequestBase.RequestInfo requestInfo = new UpdateUserGamePrivacyRequestBase.RequestInfo(gameId, userGamePrivacy);
        final RequestTask task = new RequestTask<>(UpdateUserGamePrivacyRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<UpdateUserGamePrivacyRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(UpdateUserGamePrivacyRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request still goes out, but its result is discarded.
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
