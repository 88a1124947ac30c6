/*
 * Starts the all-friends intimacy query. It builds a
 * GetAllFriendIntimacyValueRequestBase.RequestInfo, wraps it in a RequestTask together with the
 * ResponseInfo class name and a forwarding listener, and passes the task to the shared
 * SocketRequest instance. The method returns nothing, and the caller learns the outcome only
 * through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

// Intimacy--亲密度
public class GetAllFriendIntimacyValueRequestUtil {

    public static void GetAllFriendIntimacyValue(final IResultListener<GetAllFriendIntimacyValueRequestBase.ResponseInfo> callback) {
        GetAllFriendIntimacyValueRequestBase.RequestInfo requestInfo = new GetAllFriendIntimacyValueRequestBase.RequestInfo();
        // The first argument is ResponseInfo's fully qualified class name, so moving or renaming
        // that class changes the string the task carries.
        RequestTask<GetAllFriendIntimacyValueRequestBase.RequestInfo, GetAllFriendIntimacyValueRequestBase.ResponseInfo> task = new RequestTask<>(GetAllFriendIntimacyValueRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetAllFriendIntimacyValueRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetAllFriendIntimacyValueRequestBase.ResponseInfo responseInfo) {
                // A null callback is accepted: the request is still sent and its result is
                // dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Error code and message pass through unchanged.
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
        // The listener is attached when the task is built, before send() is called.
        SocketRequest.getInstance().send(task);
    }
}
