/*
 * Sends the notify request. GmSmobaNotify builds a GmSmobaNotifyRequestBase.RequestInfo from the
 * route, openid and event, and wraps it in a RequestTask with ResponseInfo's class name. A
 * RequestListener adapter forwards results to the caller's IResultListener, and the task is passed
 * to the SocketRequest singleton's send.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class GmSmobaNotifyRequestUtil {


    public static void GmSmobaNotify(Common.RouteInfo routeInfo, String smobaOpenid, int event, final IResultListener<GmSmobaNotifyRequestBase.ResponseInfo> listener) {
        GmSmobaNotifyRequestBase.RequestInfo requestInfo = new GmSmobaNotifyRequestBase.RequestInfo(routeInfo, smobaOpenid, event);
        // The task is given ResponseInfo's class name as a string, the request, and the adapter
        // that relays callbacks.
        RequestTask task = new RequestTask(
                GmSmobaNotifyRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GmSmobaNotifyRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(GmSmobaNotifyRequestBase.ResponseInfo response) {
                        // A null listener is allowed. Both callbacks skip forwarding in that case,
                        // so the result is discarded.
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
