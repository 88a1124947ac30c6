/*
 * Sends a capability-info request through the shared socket client and passes the result back to
 * the caller. It builds the RequestInfo and wraps it in a RequestTask tagged with the ResponseInfo
 * class name. It then hands the task to the SocketRequest singleton. The anonymous listener
 * forwards success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameRoleInfoOuterClass;

public class GetGameRoleCapInfoRequestUtil {
    public static void GetGameRoleCapInfo(GameRoleInfoOuterClass.GameRoleId roleId, int bigType, int childType, long clientVersion, IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> callback) {

        GetGameRoleCapInfoRequestBase.RequestInfo info = new GetGameRoleCapInfoRequestBase.RequestInfo(roleId, bigType, childType, clientVersion);
        RequestTask task = new RequestTask(GetGameRoleCapInfoRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                // The callback may be null, which means the caller ignores the outcome; both
                // branches then drop the result quietly.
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

        SocketRequest.getInstance().send(task);
    }
}
