/*
 * Looks up home room info for a list of HomeRoomId values. It builds a RequestInfo, puts it in a
 * RequestTask together with a listener that relays onSuccess and onError to the caller's
 * IResultListener, and then submits the task through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.RoomProxy;

public class BatchGetHomeRoomInfoRequestUtil {
    
    /**
     * 按房间ID列表获取房间信息
     */
    public static void BatchGetHomeRoomInfo(Iterable<? extends RoomProxy.HomeRoomId> roomList, final IResultListener<BatchGetHomeRoomInfoRequestBase.ResponseInfo> callback) {
        BatchGetHomeRoomInfoRequestBase.RequestInfo request = new BatchGetHomeRoomInfoRequestBase.RequestInfo(roomList);
        RequestTask<BatchGetHomeRoomInfoRequestBase.RequestInfo, BatchGetHomeRoomInfoRequestBase.ResponseInfo> task = new RequestTask<>(BatchGetHomeRoomInfoRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetHomeRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetHomeRoomInfoRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                // Each callback checks for null separately, so passing no listener means the
                // outcome is never reported to anyone.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
