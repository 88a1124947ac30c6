/*
 * Sends a change-game-role request for the given zone through the SocketRequest singleton and
 * relays the server's success or error to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;

import solromex.Profile;

public class GameRoleUtil {
    /**
     * 改变游戏角色
     *
     * @param gameZoneId 游戏区服id
     * @param callback 是否成功
     */
    public static void ChangeGameRole(Profile.GameZoneId gameZoneId, final IResultListener<com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest.ResponseInfo> callback){
        // The zone id is wrapped as it is. Nothing is validated or cached, and a null callback
        // means the result is dropped.
        ChangeGameRoleRequest.RequestInfo requestInfo = new ChangeGameRoleRequest.RequestInfo(gameZoneId);
        RequestTask<ChangeGameRoleRequest.RequestInfo, ChangeGameRoleRequest.ResponseInfo> requestTask = new RequestTask<>(ChangeGameRoleRequest.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<ChangeGameRoleRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final ChangeGameRoleRequest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        // The request goes out only here, after the listener is attached.
        SocketRequest.getInstance().send(requestTask);

    }
}
