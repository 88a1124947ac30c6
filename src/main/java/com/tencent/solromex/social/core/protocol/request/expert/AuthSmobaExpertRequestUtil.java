/*
 * Sends one AuthSmobaExpert request for a game role id and reports the outcome to an
 * IResultListener. The role id may be null, in which case RequestInfo leaves it out of the
 * message. The RequestInfo, the ResponseInfo class name and a forwarding listener are bundled into
 * a RequestTask, and the shared SocketRequest instance sends it. Results come back asynchronously.
 */
package com.tencent.solromex.social.core.protocol.request.expert;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameRoleInfoOuterClass;

public class AuthSmobaExpertRequestUtil {
    public static void AuthSmobaExpert(GameRoleInfoOuterClass.GameRoleId smobaRoleId, IResultListener<AuthSmobaExpertRequestBase.ResponseInfo> callback) {
        AuthSmobaExpertRequestBase.RequestInfo requestInfo = new AuthSmobaExpertRequestBase.RequestInfo(smobaRoleId);
        RequestTask requestTask = new RequestTask<>(AuthSmobaExpertRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AuthSmobaExpertRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(AuthSmobaExpertRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request is still sent, and its result is silently
                // dropped.
                if (callback != null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null){
                    callback.onError(code, message);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
