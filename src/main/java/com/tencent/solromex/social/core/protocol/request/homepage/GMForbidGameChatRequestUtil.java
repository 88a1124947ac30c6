/*
 * Sends one forbid-chat request: gameId, forbidUid and forbidTiome go into a RequestInfo in that
 * order. That RequestInfo is wrapped with a forwarding listener in a RequestTask and handed to the
 * SocketRequest singleton. The method returns nothing; results reach the caller only through the
 * callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GMForbidGameChatRequestUtil {
    public static void GMForbidGameChat(int gameId,
                                         long forbidUid,
                                         int forbidTiome,
                                              IResultListener<GMForbidGameChatRequestBase.ResponseInfo> callback){
        GMForbidGameChatRequestBase.RequestInfo requestInfo = new GMForbidGameChatRequestBase.RequestInfo(gameId, forbidUid, forbidTiome);
        // The task names the response type by the class-name string of ResponseInfo, the type the
        // listener is parameterised with.
        RequestTask task = new RequestTask<>(GMForbidGameChatRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GMForbidGameChatRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMForbidGameChatRequestBase.ResponseInfo responseInfo) {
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
