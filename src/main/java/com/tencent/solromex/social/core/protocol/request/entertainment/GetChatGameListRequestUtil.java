/*
 * Requests the chat game list. The filters and client key go into a RequestInfo, which is wrapped
 * in a RequestTask with the ResponseInfo class name and a forwarding listener. The task is then
 * sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetChatGameListRequestUtil {

    /**
     * gameIdList and clientKey may be null, in which case they are omitted from the request;
     * callback may be null to discard the outcome.
     */
    public static void GetChatGameList(Iterable<? extends Integer> gameIdList, int filterType, ByteString clientKey, int filterFakeRoom, final IResultListener<GetChatGameListRequestBase.ResponseInfo> callback) {
        GetChatGameListRequestBase.RequestInfo requestInfo = new GetChatGameListRequestBase.RequestInfo(gameIdList, filterType, clientKey, filterFakeRoom);
        RequestTask task = new RequestTask(GetChatGameListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetChatGameListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetChatGameListRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error code and message reach the caller exactly as the socket layer reported
                // them.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

}
