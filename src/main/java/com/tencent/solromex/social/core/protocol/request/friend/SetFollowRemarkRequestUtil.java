/*
 * Sends the follow-remark request through the socket layer and relays the outcome to the caller.
 * It builds a RequestInfo from the uid and remark, wraps it in a RequestTask tagged with the
 * ResponseInfo class name plus a listener, and passes it to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class SetFollowRemarkRequestUtil {

    public static void SetFollowRemark(long toUid, String remarkName, final IResultListener<SetFollowRemarkRequestBase.ResponseInfo> callback) {
        SetFollowRemarkRequestBase.RequestInfo request = new SetFollowRemarkRequestBase.RequestInfo(toUid, remarkName);
        RequestTask requestTask = new RequestTask<SetFollowRemarkRequestBase.RequestInfo, SetFollowRemarkRequestBase.ResponseInfo>(SetFollowRemarkRequestBase.ResponseInfo.class.getName(), request,
            new SocketRequest.RequestListener<SetFollowRemarkRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(SetFollowRemarkRequestBase.ResponseInfo responseInfo) {
                    // callback may be null; the success and error results are then dropped instead
                    // of causing a NullPointerException.
                    if (null != callback) {
                        callback.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (null != callback) {
                        callback.onError(errorCode, message);
                    }
                }
            });
        SocketRequest.getInstance().send(requestTask);
    }

}
