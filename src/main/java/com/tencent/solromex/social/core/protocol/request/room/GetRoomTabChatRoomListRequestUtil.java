/*
 * One static call builds the list request, wraps it with a forwarding listener in a RequestTask,
 * and sends it through the SocketRequest singleton. clientKey may be null and is passed straight
 * to the request constructor. Results arrive only through the supplied IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetRoomTabChatRoomListRequestUtil {
    public static void GetRoomTabChatRoomList(int id, ByteString clientKey, int roomTabSortType, int infoNum, int needGetNum, IResultListener<GetRoomTabChatRoomListRequestBase.ResponseInfo> callback) {
        GetRoomTabChatRoomListRequestBase.RequestInfo info = new GetRoomTabChatRoomListRequestBase.RequestInfo(id, clientKey, roomTabSortType, infoNum, needGetNum);
        // The RequestTask is built raw from the response class name, the request and the anonymous
        // listener, so its generic types are unchecked.
        RequestTask<GetRoomTabChatRoomListRequestBase.RequestInfo, GetRoomTabChatRoomListRequestBase.ResponseInfo> request = new RequestTask(GetRoomTabChatRoomListRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetRoomTabChatRoomListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRoomTabChatRoomListRequestBase.ResponseInfo responseInfo) {
                // A null callback still sends the request; the reply is then dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message from the socket layer are forwarded unchanged.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
