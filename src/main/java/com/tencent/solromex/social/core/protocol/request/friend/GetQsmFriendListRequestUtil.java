/*
 * Sends the Qsm friend-list request over the socket layer and hands the outcome to the caller. It
 * builds a RequestInfo, wraps it in a RequestTask tagged with the ResponseInfo class name and a
 * listener, and passes it to the SocketRequest singleton; the listener forwards success or error
 * to the caller's callback.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.QsmRoleInfoOuterClass;

public class GetQsmFriendListRequestUtil {

    public static void GetQsmFriendList(
        QsmRoleInfoOuterClass.QsmRoleId roleId, long clientVersion, final IResultListener<GetQsmFriendListRequestBase.ResponseInfo> callback) {
        GetQsmFriendListRequestBase.RequestInfo request = new GetQsmFriendListRequestBase.RequestInfo(roleId, clientVersion);
        RequestTask requestTask = new RequestTask<GetQsmFriendListRequestBase.RequestInfo, GetQsmFriendListRequestBase.ResponseInfo>(GetQsmFriendListRequestBase.ResponseInfo.class.getName(), request,
            new SocketRequest.RequestListener<GetQsmFriendListRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetQsmFriendListRequestBase.ResponseInfo responseInfo) {
                    // The callback may be null, so a caller can send without receiving a result;
                    // both paths check it before forwarding.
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
