/*
 * Fetches team data asynchronously. GetTeamData builds a RequestInfo from the route info and wraps
 * it in a RequestTask whose listener relays to the caller. It then passes the task to the
 * SocketRequest singleton, and results reach the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.team;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.team.GetTeamDataRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.team.GetTeamDataRequestBase.ResponseInfo;

import solromex.Common.CTeamRouteInfo;

public class GetTeamDataRequestUtil {
    public static void GetTeamData(CTeamRouteInfo team_route_info, IResultListener<ResponseInfo> callback) {
        RequestInfo requestInfo = new RequestInfo(team_route_info);

        // The task carries the ResponseInfo class name alongside the request, and the anonymous
        // listener captures callback.
        RequestTask task = new RequestTask<>(ResponseInfo.class.getName(), requestInfo, new RequestListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // Both relays check for a null callback, so passing null still sends the request
                // but ignores the outcome.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }
}
