/*
 * Sends one Qsm role-info request. The role id, client version and friend-list flag are packed
 * into a GetQsmRoleInfoRequestBase.RequestInfo and wrapped in a RequestTask keyed by the response
 * class name. The task is then sent through the SocketRequest singleton. An adapter listener
 * forwards the success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.QsmRoleInfoOuterClass;

public class GetQsmRoleInfoRequestUtil {
    public static void GetQsmRoleInfo(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion, int needUpdateFriendList, IResultListener<GetQsmRoleInfoRequestBase.ResponseInfo> callback) {
        GetQsmRoleInfoRequestBase.RequestInfo requestInfo = new GetQsmRoleInfoRequestBase.RequestInfo(uuid, clientVersion, needUpdateFriendList);
        RequestTask<GetQsmRoleInfoRequestBase.RequestInfo, GetQsmRoleInfoRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetQsmRoleInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetQsmRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetQsmRoleInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated: the request is still sent and its result, good or
                // bad, is ignored.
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
        // The method returns nothing; callers learn the outcome only via the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
