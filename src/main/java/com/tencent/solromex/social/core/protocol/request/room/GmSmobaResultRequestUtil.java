/*
 * Sends the match-result request. GmSmobaResult builds a GmSmobaResultRequestBase.RequestInfo from
 * the route, winning camp and camp list, and wraps it in a RequestTask with ResponseInfo's class
 * name. A RequestListener adapter relays outcomes to the caller's IResultListener, and the
 * SocketRequest singleton sends the task.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.Room;

public class GmSmobaResultRequestUtil {


    public static void GmSmobaResult(Common.RouteInfo routeInfo, int winCamp, Iterable<? extends Room.CampInfo> campList, final IResultListener<GmSmobaResultRequestBase.ResponseInfo> listener) {
        GmSmobaResultRequestBase.RequestInfo requestInfo = new GmSmobaResultRequestBase.RequestInfo(routeInfo, winCamp, campList);
        // The task bundles the response class name, the built request and the callback adapter
        // that forwards results.
        RequestTask task = new RequestTask(
                GmSmobaResultRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GmSmobaResultRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(GmSmobaResultRequestBase.ResponseInfo response) {
                        // The caller's listener may be null. Both callbacks test it before
                        // forwarding, so a null listener simply drops the outcome.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errMsg);
                        }
                    }
                }
        );
        SocketRequest.getInstance().send(task);
    }
}
