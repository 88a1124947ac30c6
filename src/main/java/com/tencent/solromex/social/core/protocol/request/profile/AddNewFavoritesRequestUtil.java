/*
 * Sends an add-new-favorites request: the static method builds RequestInfo from the content, wraps
 * it in a RequestTask keyed by ResponseInfo's class name with a relay listener, and hands the task
 * to the shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestBase.ResponseInfo;

import solromex.Profile;

public class AddNewFavoritesRequestUtil {
    public static void AddNewFavorites(Profile.NewFavoritesContent content, IResultListener<ResponseInfo> listener) {
        //build
        RequestInfo requestInfo = new RequestInfo(content);
        // The relay forwards success and error to the caller's listener only when that listener is
        // non-null, so a null listener still sends the request but drops its result.
        RequestTask<RequestInfo, ResponseInfo> task = new RequestTask<>(ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (listener != null) {
                    listener.onError(error, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
