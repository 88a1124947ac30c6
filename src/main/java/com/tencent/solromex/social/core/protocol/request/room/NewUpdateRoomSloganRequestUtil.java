/*
 * Sends a room slogan update through the shared SocketRequest and forwards the result to an
 * IResultListener. The three inputs form a RequestInfo. That goes into a RequestTask with the
 * response class name and a forwarding listener before send is called.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.Room;

public class NewUpdateRoomSloganRequestUtil {
    public static void NewUpdateRoomSlogan(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.UpdateSologanReq updateSologanReq, final IResultListener<NewUpdateRoomSloganRequestBase.ResponseInfo> callback) {
        // When callback is null the method does nothing at all, so the update is never sent.
        if (callback != null) {
            NewUpdateRoomSloganRequestBase.RequestInfo requestInfo = new NewUpdateRoomSloganRequestBase.RequestInfo(routeInfo, frameNo, updateSologanReq
            );

            RequestTask<NewUpdateRoomSloganRequestBase.RequestInfo, NewUpdateRoomSloganRequestBase.ResponseInfo> task = new RequestTask<>(
                    NewUpdateRoomSloganRequestBase.ResponseInfo.class.getName(), requestInfo,
                    new SocketRequest.RequestListener<NewUpdateRoomSloganRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(NewUpdateRoomSloganRequestBase.ResponseInfo response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // Error code and message come through unchanged from the socket layer.
                            callback.onError(errorCode, errorMsg);
                        }
                    });

            SocketRequest.getInstance().send(task);
        }
    }
}
