/*
 * Sends a GM room slogan update through the shared SocketRequest and reports back via
 * IResultListener. The route info and update payload become a RequestInfo. That is wrapped in a
 * RequestTask with the response class name and a listener that forwards both outcomes to the
 * caller.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.Room;

public class GmUpdateRoomSologanRequestUtil {
    public static void GmUpdateRoomSologan(Common.RouteInfo routeInfo, Room.UpdateSologanReq updateSologanReq, final IResultListener<GmUpdateRoomSologanRequestBase.ResponseInfo> callback) {
        // A null callback makes the whole call a no-op: nothing is built and nothing is sent.
        if (callback != null) {
            GmUpdateRoomSologanRequestBase.RequestInfo requestInfo = new GmUpdateRoomSologanRequestBase.RequestInfo(routeInfo, updateSologanReq);

            RequestTask<GmUpdateRoomSologanRequestBase.RequestInfo, GmUpdateRoomSologanRequestBase.ResponseInfo> task = new RequestTask<>(
                    GmUpdateRoomSologanRequestBase.ResponseInfo.class.getName(), requestInfo,
                    new SocketRequest.RequestListener<GmUpdateRoomSologanRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GmUpdateRoomSologanRequestBase.ResponseInfo response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            callback.onError(errorCode, errorMsg);
                        }
                    });

            // Handing the task to send is the last step; results arrive later through the
            // forwarding listener above.
            SocketRequest.getInstance().send(task);
        }
    }
}
