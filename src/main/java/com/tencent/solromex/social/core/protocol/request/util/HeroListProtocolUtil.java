/*
 * Fetches a game role's hero list over the socket layer, sending the caller's version with the
 * role id and relaying the reply to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;

import solromex.GameRoleInfoOuterClass;

/**
 * 电竞：拉取游戏角色的英雄列表
 */
public class HeroListProtocolUtil {
    /***
     *
     * @param gameRoleId 游戏角色Id
     * @param clientVersion 客户端保存的版本号
     * @param callback 回调
     */
    public static void GetGameRoleHeroList(GameRoleInfoOuterClass.GameRoleId gameRoleId, long clientVersion, final IResultListener<GetHeroListRequest.ResponseInfo> callback) {
        // The client version is sent exactly as the caller passes it. Unlike GetGameRoleInfo, no
        // cached version is read and no database row is written here.
        GetHeroListRequest.RequestInfo requestInfo = new GetHeroListRequest.RequestInfo(gameRoleId, clientVersion);
        RequestTask<GetHeroListRequest.RequestInfo, GetHeroListRequest.ResponseInfo> requestTask =
                new RequestTask<>(GetHeroListRequest.ResponseInfo.class.getName(),
                        requestInfo, new SocketRequest.RequestListener<GetHeroListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetHeroListRequest.ResponseInfo response) {

                        // The response is passed on unchanged, directly from the listener. A null
                        // callback drops both success and error.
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
        SocketRequest.getInstance().send(requestTask);

    }
}
