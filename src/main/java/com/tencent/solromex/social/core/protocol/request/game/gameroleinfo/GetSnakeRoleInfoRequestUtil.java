/*
 * Sends one Snake role-info request. The role id, client version and friend-list flag are packed
 * into a GetSnakeRoleInfoRequestBase.RequestInfo. That is wrapped in a RequestTask keyed by the
 * response class name, and the task goes to the SocketRequest singleton. An adapter listener
 * forwards the success or error result to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.SnakeRoleInfoOuterClass;

public class GetSnakeRoleInfoRequestUtil {
    public static void GetSnakeRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleId uuid, long clientVersion, int needUpdateFriendList, IResultListener<GetSnakeRoleInfoRequestBase.ResponseInfo> callback) {
        GetSnakeRoleInfoRequestBase.RequestInfo requestInfo = new GetSnakeRoleInfoRequestBase.RequestInfo(uuid, clientVersion, needUpdateFriendList);
        RequestTask<GetSnakeRoleInfoRequestBase.RequestInfo, GetSnakeRoleInfoRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetSnakeRoleInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSnakeRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSnakeRoleInfoRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request is still sent, but both success and error
                // results are discarded.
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
        // No value is returned; the caller learns the outcome only through the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
