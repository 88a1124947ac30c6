/*
 * Sends one forbidden-user-list query for a game id through the SocketRequest singleton, wrapping
 * the RequestInfo and a forwarding listener in a RequestTask. The method returns nothing; the
 * reply or error reaches the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMGetForbiddenUserListRequestUtil {
    public static void GMGetForbiddenUserList(int gameID,
                                                                   IResultListener<GMGetForbiddenUserListRequestBase.ResponseInfo> callback){
        GMGetForbiddenUserListRequestBase.RequestInfo requestInfo = new GMGetForbiddenUserListRequestBase.RequestInfo(gameID);
        // The response type is given as the class-name string of ResponseInfo.
        RequestTask task = new RequestTask<>(GMGetForbiddenUserListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMGetForbiddenUserListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMGetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                // A null callback still lets the query go out; both outcomes are then dropped
                // without notice.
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
