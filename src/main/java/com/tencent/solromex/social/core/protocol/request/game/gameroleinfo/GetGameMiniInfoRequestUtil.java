/*
 * Sends one game mini-info request over the shared socket. The game version and client version
 * become a GetGameMiniInfoRequestBase.RequestInfo, which is wrapped in a RequestTask together with
 * the response class name and an adapter listener. The task then goes to the SocketRequest
 * singleton. Success or error comes back through the adapter to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameData;

public class GetGameMiniInfoRequestUtil {

    public static void GetGameMiniInfo(GameData.GameVersion gameVersion, long clientVersion, IResultListener<GetGameMiniInfoRequestBase.ResponseInfo> callback) {
        GetGameMiniInfoRequestBase.RequestInfo requestInfo = new GetGameMiniInfoRequestBase.RequestInfo(gameVersion,clientVersion);
        RequestTask<GetGameMiniInfoRequestBase.RequestInfo, GetGameMiniInfoRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetGameMiniInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMiniInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is accepted: the request is still sent, and both success and
                // error results are then dropped without notice.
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
        SocketRequest.getInstance().send(requestTask);
    }
}
