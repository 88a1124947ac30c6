/*
 * Sends a web game data request for a visitor uid and game id through the shared SocketRequest
 * client. It builds the RequestInfo and wraps it in a RequestTask tagged with the ResponseInfo
 * class name. Its listener relays success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetSpecifiedUserWebGameDataRequestUtil {
    public static void GetSpecifiedUserWebGameData(long visitorUid, int gameId, IResultListener<GetSpecifiedUserWebGameDataRequestBase.ResponseInfo> callback) {

        GetSpecifiedUserWebGameDataRequestBase.RequestInfo info = new GetSpecifiedUserWebGameDataRequestBase.RequestInfo(visitorUid, gameId);
        RequestTask task = new RequestTask(GetSpecifiedUserWebGameDataRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetSpecifiedUserWebGameDataRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetSpecifiedUserWebGameDataRequestBase.ResponseInfo responseInfo) {
                // Both callbacks are skipped when the caller passes null, so the send can proceed
                // without anyone listening.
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
