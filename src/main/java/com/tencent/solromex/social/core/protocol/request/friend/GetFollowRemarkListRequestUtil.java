/*
 * Sends the follow-remark query. It wraps a GetFollowRemarkListRequestBase.RequestInfo built from
 * clientVersion in a RequestTask keyed by the ResponseInfo class name, with a listener that
 * forwards to the callback. It then hands the task to the shared SocketRequest. Nothing is
 * returned.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetFollowRemarkListRequestUtil {


    public static void GetFollowRemarkList(long clientVersion, final IResultListener<GetFollowRemarkListRequestBase.ResponseInfo> callback) {
        GetFollowRemarkListRequestBase.RequestInfo requestInfo = new GetFollowRemarkListRequestBase.RequestInfo(clientVersion);
        RequestTask<GetFollowRemarkListRequestBase.RequestInfo, GetFollowRemarkListRequestBase.ResponseInfo> task = new RequestTask<>(GetFollowRemarkListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFollowRemarkListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFollowRemarkListRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated: the request goes out and its outcome is discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The error code and message are forwarded without change.
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
        // send() runs last, after the listener has been attached to the task.
        SocketRequest.getInstance().send(task);
    }
}
