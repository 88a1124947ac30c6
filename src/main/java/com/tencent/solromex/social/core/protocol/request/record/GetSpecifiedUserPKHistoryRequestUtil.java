/*
 * Sends a PK history request for a visitor uid and game id through the SocketRequest singleton. It
 * builds the RequestInfo and wraps it in a RequestTask keyed by the ResponseInfo class name. Its
 * listener forwards success or error to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetSpecifiedUserPKHistoryRequestUtil {
    public static void GetSpecifiedUserPKHistory(long visitorUid, int gameId, IResultListener<GetSpecifiedUserPKHistoryRequestBase.ResponseInfo> callback) {

        GetSpecifiedUserPKHistoryRequestBase.RequestInfo info = new GetSpecifiedUserPKHistoryRequestBase.RequestInfo(visitorUid, gameId);
        RequestTask task = new RequestTask(GetSpecifiedUserPKHistoryRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetSpecifiedUserPKHistoryRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetSpecifiedUserPKHistoryRequestBase.ResponseInfo responseInfo) {
                // A null callback makes both outcomes no-ops instead of throwing.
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
