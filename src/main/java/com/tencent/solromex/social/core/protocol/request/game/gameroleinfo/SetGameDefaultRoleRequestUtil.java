/*
 * Sends one set-default-role request. The game id and the three optional role ids become a
 * SetGameDefaultRoleRequestBase.RequestInfo, and the nulls are skipped there. That is wrapped in a
 * RequestTask keyed by the response class name and sent through the SocketRequest singleton. An
 * adapter listener relays success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

public class SetGameDefaultRoleRequestUtil {
    public static void SetGameDefaultRole(int gameId, CfmRoleInfoOuterClass.CfmRoleId uuid, SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId, IResultListener<SetGameDefaultRoleRequestBase.ResponseInfo> callback) {
        // Any of the three role ids may be null; each is passed through unchanged, and RequestInfo
        // decides which of them to include.
        SetGameDefaultRoleRequestBase.RequestInfo requestInfo = new SetGameDefaultRoleRequestBase.RequestInfo(gameId, uuid, snakeRoleId, qsmRoleId);
        RequestTask<SetGameDefaultRoleRequestBase.RequestInfo, SetGameDefaultRoleRequestBase.ResponseInfo> requestTask = new RequestTask<>(SetGameDefaultRoleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SetGameDefaultRoleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SetGameDefaultRoleRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated: the request still goes out and its result is
                // ignored.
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
        // Nothing is returned; the outcome reaches the caller only via the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
