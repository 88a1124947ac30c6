/*
 * Sends one Snake mini-info request. The role id and client version are packed into a
 * GetSnakeMiniInfoRequestBase.RequestInfo and wrapped in a RequestTask that is keyed by the
 * response class name. The task is passed to the SocketRequest singleton. An adapter listener
 * relays success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.SnakeRoleInfoOuterClass;

public class GetSnakeMiniInfoRequestUtil {
    public static void GetSnakeMiniInfo(SnakeRoleInfoOuterClass.SnakeRoleId uuid, long clientVersion, IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo> callback) {
        GetSnakeMiniInfoRequestBase.RequestInfo requestInfo = new GetSnakeMiniInfoRequestBase.RequestInfo(uuid, clientVersion);
        RequestTask<GetSnakeMiniInfoRequestBase.RequestInfo, GetSnakeMiniInfoRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetSnakeMiniInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSnakeMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSnakeMiniInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed; the request still goes out, but its success or error
                // is not reported anywhere.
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
        // Returns nothing; the outcome reaches the caller only via the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
