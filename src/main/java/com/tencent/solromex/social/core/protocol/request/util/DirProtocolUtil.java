/*
 * Builds a directory-client request from the device's phone info and the caller's module type, id,
 * operation and extra string, sends it through the shared SocketRequest, and passes success or
 * error on to the given listener.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.dir.DirClientRequest;

import solromex.Login;

public class DirProtocolUtil {
    public static void dirClientRequest(int moduleType, int moduleId, int operate, String extra, final IResultListener<DirClientRequest.ResponseInfo> listener) {
        // A null listener sends nothing, since there would be nowhere to deliver the reply.
        if(listener == null){
            return;
        }
        Login.PhoneInfo phoneInfo = NetworkModuleDelegate.getPhoneInfo();
        DirClientRequest.RequestInfo requestInfo = new DirClientRequest.RequestInfo(phoneInfo, moduleType, moduleId, operate, extra);
        // The task is keyed by the response class name; the socket listener forwards each callback
        // unchanged.
        RequestTask requestTask = new RequestTask(DirClientRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DirClientRequest.ResponseInfo>() {
            @Override
            public void onSuccess(DirClientRequest.ResponseInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
