/*
 * Sends the role friend-list query. It forwards roleId and clientVersion into a
 * GetCfmFriendListRequestBase.RequestInfo and wraps that in a RequestTask keyed by the
 * ResponseInfo class name. It then passes the task to the shared SocketRequest. The result comes
 * back only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;

public class GetCfmFriendListRequestUtil {

    public static void GetCfmFriendList(CfmRoleInfoOuterClass.CfmRoleId roleId, long clientVersion, final IResultListener<GetCfmFriendListRequestBase.ResponseInfo> callback) {
        // roleId may be null here because the RequestInfo constructor skips setting it in that
        // case.
        GetCfmFriendListRequestBase.RequestInfo requestInfo = new GetCfmFriendListRequestBase.RequestInfo(roleId, clientVersion);
        RequestTask<GetCfmFriendListRequestBase.RequestInfo, GetCfmFriendListRequestBase.ResponseInfo> task = new RequestTask<>(GetCfmFriendListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetCfmFriendListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCfmFriendListRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request is still sent, but both success and error are
                // ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
        // The task is sent only after its listener exists, so every reply path has a handler.
        SocketRequest.getInstance().send(task);
    }
}
