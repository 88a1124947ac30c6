/*
 * One static call builds the lookup, wraps it with a forwarding listener in a RequestTask, and
 * sends it through the SocketRequest singleton. blackRoomList may be null and is passed straight
 * to the request constructor. Results come back only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetAvailableChatRoomRequestUtil {
    public static void GetAvailableChatRoom(int gameId, int modeId, int beginLadderId, int endLadderId, int subLadderId, Iterable<? extends java.lang.Long> blackRoomList, IResultListener<GetAvailableChatRoomRequestBase.ResponseInfo> callback) {
        GetAvailableChatRoomRequestBase.RequestInfo info = new GetAvailableChatRoomRequestBase.RequestInfo(gameId, modeId, beginLadderId, endLadderId, subLadderId, blackRoomList);
        // The raw-typed RequestTask receives the response class's qualified name, the request and
        // an anonymous listener, so its generic types are unchecked.
        RequestTask<GetAvailableChatRoomRequestBase.RequestInfo, GetAvailableChatRoomRequestBase.ResponseInfo> request = new RequestTask(GetAvailableChatRoomRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetAvailableChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetAvailableChatRoomRequestBase.ResponseInfo responseInfo) {
                // A null callback still sends the request; the response is then discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The code and message from the socket layer are forwarded as they are.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
