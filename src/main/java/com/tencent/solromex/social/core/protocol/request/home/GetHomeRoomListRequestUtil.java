/*
 * Requests the home room list for two lists of room type ids. It builds a RequestInfo from both
 * lists, wraps it with a forwarding listener in a RequestTask, and passes the task to
 * SocketRequest.getInstance().send. Either list may be null, and RequestInfo treats a null list as
 * empty.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetHomeRoomListRequestUtil {
    
    /**
     * 获取某游戏&场景推荐房间以及标签
     */
    public static void GetHomeRoomList(Iterable<? extends Integer> recommendRoomTypeList, Iterable<? extends Integer> moreRoomTypeList,
            final IResultListener<GetHomeRoomListRequestBase.ResponseInfo> callback) {
        // Argument order matters because the first list fills the recommend field and the second
        // fills the more field. Both are Integer iterables, so swapping them still compiles.
        GetHomeRoomListRequestBase.RequestInfo request = new GetHomeRoomListRequestBase.RequestInfo(recommendRoomTypeList, moreRoomTypeList);
        RequestTask<GetHomeRoomListRequestBase.RequestInfo, GetHomeRoomListRequestBase.ResponseInfo> task = new RequestTask<>(GetHomeRoomListRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GetHomeRoomListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetHomeRoomListRequestBase.ResponseInfo responseInfo) {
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
