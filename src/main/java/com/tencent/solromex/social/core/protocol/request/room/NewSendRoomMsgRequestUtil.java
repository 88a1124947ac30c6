/*
 * Sends a room message through the SocketRequest singleton and relays the reply to the caller.
 * Route info, frame number and message payload are turned into a RequestInfo. That is wrapped with
 * the response class name and a forwarding listener in a RequestTask, then passed to send.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;
import solromex.Room;

public class NewSendRoomMsgRequestUtil {
    public static void NewSendRoomMsg(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.SendRoomMsgReq sendRoomMsgReq, final IResultListener<NewSendRoomMsgRequestBase.ResponseInfo> callback) {
        // No callback means no request: the method builds and sends nothing when callback is null.
        if (callback != null) {
            NewSendRoomMsgRequestBase.RequestInfo requestInfo = new NewSendRoomMsgRequestBase.RequestInfo(routeInfo, frameNo, sendRoomMsgReq
            );

            RequestTask<NewSendRoomMsgRequestBase.RequestInfo, NewSendRoomMsgRequestBase.ResponseInfo> task = new RequestTask<>(
                    NewSendRoomMsgRequestBase.ResponseInfo.class.getName(), requestInfo,
                    new SocketRequest.RequestListener<NewSendRoomMsgRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(NewSendRoomMsgRequestBase.ResponseInfo response) {
                            // Success and error are forwarded one to one, with the parsed
                            // ResponseInfo or the raw code and message.
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            callback.onError(errorCode, errorMsg);
                        }
                    });

            SocketRequest.getInstance().send(task);
        }
    }
}
