/*
 * Builds and hands off one invite refusal. The six values become a
 * RefuseInviteOnePlayerRequestBase.RequestInfo, and a RequestTask carries it to the shared
 * SocketRequest together with the ResponseInfo class name and a forwarding listener.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class RefuseInviteOnePlayerRequestUtil {

    /**
     * The argument order must match RequestInfo's constructor. inviterId comes before inviteId,
     * and both are long, so swapping them still compiles.
     */
    public static void RefuseInviteOnePlayer(int gameId, int modeId, long inviterId, long inviteId, int sceneType, int newUserFirstPlay, final IResultListener<RefuseInviteOnePlayerRequestBase.ResponseInfo> callback) {
        RefuseInviteOnePlayerRequestBase.RequestInfo info = new RefuseInviteOnePlayerRequestBase.RequestInfo(gameId, modeId, inviterId, inviteId, sceneType, newUserFirstPlay);
        // The result, and the error code with its message, pass through unchanged. Both branches
        // check for null, so a null callback makes the request fire and forget.
        RequestTask task = new RequestTask<>(RefuseInviteOnePlayerRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<RefuseInviteOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(RefuseInviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                if (callback != null)
                    callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (callback != null)
                    callback.onError(error_code, error_msg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
