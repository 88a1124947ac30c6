/*
 * Sends the parameterless last-week ranking query through the SocketRequest singleton and relays
 * the result to an optional listener. GetLastWeekGameActiveRank builds the request and wraps it in
 * a RequestTask with a forwarding listener. It then submits the task.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetLastWeekGameActiveRankRequestUtil {
    public static void GetLastWeekGameActiveRank(final IResultListener<GetLastWeekGameActiveRankRequestBase.ResponseInfo> callback) {
        GetLastWeekGameActiveRankRequestBase.RequestInfo req = new GetLastWeekGameActiveRankRequestBase.RequestInfo();
        // The task is given the ResponseInfo class's fully qualified name along with the request
        // and a listener that forwards both outcomes.
        RequestTask<GetLastWeekGameActiveRankRequestBase.RequestInfo, GetLastWeekGameActiveRankRequestBase.ResponseInfo> task = new RequestTask<>(GetLastWeekGameActiveRankRequestBase.ResponseInfo.class.getName(), req, new SocketRequest.RequestListener<GetLastWeekGameActiveRankRequestBase.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onSuccess(GetLastWeekGameActiveRankRequestBase.ResponseInfo response) {
                // A null callback is allowed, and the success result is then discarded.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onError(int retCode, String errorMsg) {
                // Forwards the error code and message unchanged when a callback is present.
                if (callback != null) {
                    callback.onError(retCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
