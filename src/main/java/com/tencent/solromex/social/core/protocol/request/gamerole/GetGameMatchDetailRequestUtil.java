/*
 * Sends the command 506 match detail request through the SocketRequest singleton and relays its
 * outcome to an optional listener. GetGameMatchDetail passes its arguments unchanged to
 * RequestInfo and wraps it in a RequestTask tagged with the ResponseInfo class name, together with
 * a forwarding listener, then sends the task.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameRoleInfoOuterClass;

public class GetGameMatchDetailRequestUtil {

    public static void GetGameMatchDetail(
        final GameRoleInfoOuterClass.GameRoleId roleId, int deskId, int deskReq, int gameStartTime, int gameTime, final IResultListener<GetGameMatchDetailRequestBase.ResponseInfo> callback) {

        // roleId may be null here, and RequestInfo then omits it from the message.
        GetGameMatchDetailRequestBase.RequestInfo requestInfo = new GetGameMatchDetailRequestBase.RequestInfo(roleId, deskId, deskReq, gameStartTime, gameTime);
        final RequestTask task = new RequestTask<>(GetGameMatchDetailRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameMatchDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMatchDetailRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // With a null callback, errors are dropped as silently as successes.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
