/*
 * Sends the login request over the socket and passes its result to two receivers: the caller's
 * callback and, when one is registered, the global login listener from NetworkApi. The task is
 * built with no listener and given one before send. Errors reach both receivers. On success, a
 * reply that asks for a forced update (need-update value 1) goes only to the global listener when
 * one exists.
 */
package com.tencent.solromex.social.core.network.socket.service;

import com.tencent.solromex.social.core.network.api.NetworkApi;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.login.LoginRequest;

import solromex.Login;

public class NetworkLoginUtil {
    public static final int UPDATE_FLAG_FORCE = 1;
    public static final int UPDATE_FLAG_HINT = 2;

    public static void login(final boolean isOpenApp, final IResultListener<LoginRequest.ResponseInfo> callback) {
        LoginRequest.RequestInfo requestInfo = new LoginRequest.RequestInfo(isOpenApp);
        // Built with a null listener; the listener is attached below, before send, so send always
        // sees one.
        RequestTask<LoginRequest.RequestInfo, LoginRequest.ResponseInfo> requestTask =
                new RequestTask<LoginRequest.RequestInfo, LoginRequest.ResponseInfo>(
                        LoginRequest.ResponseInfo.class.getName(),
                        requestInfo,
                        null
                );
        requestTask.setListener(new SocketRequest.RequestListener<LoginRequest.ResponseInfo>() {
            @Override
            public void onError(int code, String errMsg) {
                // The caller's callback runs before the global listener and must not be null.
                callback.onError(code, errMsg);
                if (NetworkApi.getLoginListener() != null) {
                    NetworkApi.getLoginListener().onNetworkLoginRequestError(isOpenApp, code, errMsg);
                }
            }

            @Override
            public void onSuccess(LoginRequest.ResponseInfo responseInfo) {
                // A null response or reply body gives uid 0 and needUpdated false, so the callback
                // still runs. For example, a need-update value of 2 (UPDATE_FLAG_HINT) is not a
                // forced update, so both receivers get the success.
                Login.LoginRsp resp = responseInfo != null ? responseInfo.response : null;
                long uid = resp != null ? resp.getUid() : 0;
                boolean needUpdated = resp != null && resp.getNeedUpdate() == UPDATE_FLAG_FORCE;

                // The callback (the socket counts as logged in) comes before the login listener,
                // which posts ReceiveRouteFromLoginEvent on this thread to receivers that check the
                // socket's login at once. The listener consumes a forced update alone (it returns
                // true for it); the callback is then skipped.
                if (!needUpdated || NetworkApi.getLoginListener() == null) {
                    callback.onSuccess(responseInfo);
                }
                if (NetworkApi.getLoginListener() != null) {
                    // Passes the raw LoginRsp, possibly null, together with the forced-update flag
                    // and uid computed above.
                    NetworkApi.getLoginListener().onNetworkLoginRequestSuccess(isOpenApp, responseInfo != null ? responseInfo.response : null, needUpdated, uid);
                }
            }
        });
        // The reply arrives through the listener set above; this call only hands the task to the
        // socket.
        SocketRequest.getInstance().send(requestTask);
    }
}
