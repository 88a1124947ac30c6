/*
 * Sends one Qsm sean-list request. The role id and client version become a
 * GetQsmSeanListRequestBase.RequestInfo inside a RequestTask named by the response class. The task
 * is handed to the SocketRequest singleton. The success or error callback is relayed to the
 * caller's listener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.QsmRoleInfoOuterClass;

public class GetQsmSeanListRequestUtil {
    public static void GetQsmSeanList(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion, IResultListener<GetQsmSeanListRequestBase.ResponseInfo> callback) {
        GetQsmSeanListRequestBase.RequestInfo requestInfo = new GetQsmSeanListRequestBase.RequestInfo(uuid, clientVersion);
        RequestTask<GetQsmSeanListRequestBase.RequestInfo, GetQsmSeanListRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetQsmSeanListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetQsmSeanListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetQsmSeanListRequestBase.ResponseInfo responseInfo) {
                // If callback is null, both outcomes are silently dropped while the request is
                // still sent.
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
        // No value comes back from this call; the result arrives only through the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
