/*
 * Sends the Snake friend-list request through the socket layer and relays the result. It builds a
 * RequestInfo, wraps it in a RequestTask tagged with the ResponseInfo class name and an anonymous
 * listener, then hands the task to the SocketRequest singleton; the outcome comes back through
 * that listener.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.SnakeRoleInfoOuterClass;

public class GetSnakeFriendListRequestUtil {

    public static void GetSnakeFriendList(
        SnakeRoleInfoOuterClass.SnakeRoleId roleId, long clientVersion, final IResultListener<GetSnakeFriendListRequestBase.ResponseInfo> callback) {
        GetSnakeFriendListRequestBase.RequestInfo request = new GetSnakeFriendListRequestBase.RequestInfo(roleId, clientVersion);
        RequestTask requestTask = new RequestTask<GetSnakeFriendListRequestBase.RequestInfo, GetSnakeFriendListRequestBase.ResponseInfo>(GetSnakeFriendListRequestBase.ResponseInfo.class.getName(), request,
            new SocketRequest.RequestListener<GetSnakeFriendListRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetSnakeFriendListRequestBase.ResponseInfo responseInfo) {
                    // A null callback is allowed; both listener methods then drop the result
                    // instead of throwing.
                    if (null != callback) {
                        callback.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (null != callback) {
                        callback.onError(errorCode, message);
                    }
                }
            });
        SocketRequest.getInstance().send(requestTask);
    }

}
