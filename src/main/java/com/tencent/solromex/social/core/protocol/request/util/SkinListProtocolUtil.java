/*
 * Sends a skin-list request for a game role and a user id through the SocketRequest singleton. It
 * passes the response or the error to the caller's listener unchanged. Nothing is cached, and a
 * null listener does not stop the request from being sent.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.skinlist.GetSkinListRequest;

import solromex.GameRoleInfoOuterClass;

public class SkinListProtocolUtil {
    public static void GetGameRoleSkinList(GameRoleInfoOuterClass.GameRoleId mGameRoleId, long getUid, final IResultListener<GetSkinListRequest.ResponseInfo> callback) {
        GetSkinListRequest.RequestInfo requestInfo = new GetSkinListRequest.RequestInfo(mGameRoleId, getUid);
        RequestTask<GetSkinListRequest.RequestInfo, GetSkinListRequest.ResponseInfo> requestTask = new RequestTask<>(GetSkinListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSkinListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetSkinListRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

}
