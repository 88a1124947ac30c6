/*
 * Requests info for a batch of rooms. The id list becomes a RequestInfo, wrapped in a RequestTask
 * with the ResponseInfo class name and a listener that forwards to the caller. The task is then
 * sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetEntertainmentRoomInfoRequestUtil {

    /**
     * roomIdList may be null or empty, which produces a request with no ids; callback may be null
     * to ignore the result.
     */
    public static void BatchGetEntertainmentRoomInfo(Iterable<? extends Long> roomIdList, final IResultListener<BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo> callback) {
        BatchGetEntertainmentRoomInfoRequestBase.RequestInfo requestInfo = new BatchGetEntertainmentRoomInfoRequestBase.RequestInfo(roomIdList);
        RequestTask task = new RequestTask(BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures reach the caller with the socket layer's code and message unchanged.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

}
