/*
 * Sends the newbie companion action command in one call by wrapping msgId and actionType in a
 * RequestInfo, packing that with a listener into a RequestTask, and submitting the task to the
 * shared SocketRequest instance. The listener forwards either the parsed ResponseInfo or an error
 * code and message to the caller's IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.guide;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class NewbieCompanionUserActionRequestUtil {
    
    /**
     * 新手期陪玩鼓励
     */
    public static void NewbieCompanionUserAction(long msgId, int actionType, final IResultListener<NewbieCompanionUserActionRequestBase.ResponseInfo> callback) {
        NewbieCompanionUserActionRequestBase.RequestInfo request = new NewbieCompanionUserActionRequestBase.RequestInfo(msgId, actionType);
        RequestTask<NewbieCompanionUserActionRequestBase.RequestInfo, NewbieCompanionUserActionRequestBase.ResponseInfo> task = new RequestTask<>(NewbieCompanionUserActionRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<NewbieCompanionUserActionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(NewbieCompanionUserActionRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, and the result is then dropped instead of raising a
                // NullPointerException.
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
