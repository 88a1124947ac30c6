/*
 * Submits a single game score report through the SocketRequest singleton and relays the outcome to
 * an optional listener. ReportSingleGameScore forwards its seven data arguments unchanged into
 * ReportSingleGameScoreRequestBase.RequestInfo. It then wraps the request in a RequestTask with a
 * forwarding listener and sends it.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ReportSingleGameScoreRequestUtil {
    public static void ReportSingleGameScore(int gameId, int score, int startTimestamp, int gameDuration, String webVersion, String extraInfo, Iterable<? extends Integer> dataList, final IResultListener<ReportSingleGameScoreRequestBase.ResponseInfo> callback) {
        // The arguments keep their order. webVersion, extraInfo and dataList may each be null, and
        // RequestInfo then leaves those fields unset.
        ReportSingleGameScoreRequestBase.RequestInfo req = new ReportSingleGameScoreRequestBase.RequestInfo(gameId, score, startTimestamp, gameDuration, webVersion, extraInfo, dataList);
        // The task receives the ResponseInfo class's fully qualified name, the request, and a
        // listener that forwards both outcomes.
        RequestTask<ReportSingleGameScoreRequestBase.RequestInfo, ReportSingleGameScoreRequestBase.ResponseInfo> task = new RequestTask<>(ReportSingleGameScoreRequestBase.ResponseInfo.class.getName(), req, new SocketRequest.RequestListener<ReportSingleGameScoreRequestBase.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onSuccess(ReportSingleGameScoreRequestBase.ResponseInfo response) {
                // A null callback is accepted, and the response is then discarded.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener
            public void onError(int retCode, String errorMsg) {
                // Forwards the error code and message unchanged when a callback exists.
                if (callback != null) {
                    callback.onError(retCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
