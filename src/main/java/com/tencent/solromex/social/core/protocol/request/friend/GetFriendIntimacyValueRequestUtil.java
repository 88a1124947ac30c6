/*
 * Sends the per-uid intimacy query. It builds a GetFriendIntimacyValueRequestBase.RequestInfo from
 * the uids and wraps it in a RequestTask keyed by the ResponseInfo class name. It then passes the
 * task to the shared SocketRequest. The outcome arrives only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

// Intimacy--亲密度
public class GetFriendIntimacyValueRequestUtil {

    public static void GetFriendIntimacyValue(Iterable<? extends Long> uid, final IResultListener<GetFriendIntimacyValueRequestBase.ResponseInfo> callback) {
        // uid may be null, and then a request with no uids is sent.
        GetFriendIntimacyValueRequestBase.RequestInfo requestInfo = new GetFriendIntimacyValueRequestBase.RequestInfo(uid);
        RequestTask<GetFriendIntimacyValueRequestBase.RequestInfo, GetFriendIntimacyValueRequestBase.ResponseInfo> task = new RequestTask<>(GetFriendIntimacyValueRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFriendIntimacyValueRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFriendIntimacyValueRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    // A null callback still lets the request go out, but the result is dropped.
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
        // The listener is already attached when the task is handed over here.
        SocketRequest.getInstance().send(task);
    }
}
