/*
 * Sends one forbidden-user-list query for a game id: the RequestInfo and a listener that forwards
 * to callback are wrapped in a RequestTask and handed to the SocketRequest singleton. Nothing is
 * returned; results reach the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetForbiddenUserListRequestUtil {
    public static void GetForbiddenUserList(int gameId,
                                                                   IResultListener<GetForbiddenUserListRequestBase.ResponseInfo> callback){
        GetForbiddenUserListRequestBase.RequestInfo requestInfo = new GetForbiddenUserListRequestBase.RequestInfo(gameId);
        // The response type is identified by the class-name string of ResponseInfo.
        RequestTask task = new RequestTask<>(GetForbiddenUserListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetForbiddenUserListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                // A null callback does not stop the query; its results are then dropped.
                if(callback!=null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(callback!=null){
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
