/*
 * Triggers the GM deletion of one user's comments. deleteUid and needSendMsg go straight into
 * GMDeleteUserCommentsRequestBase.RequestInfo, which is wrapped in a RequestTask with the response
 * class name and a relaying listener. The task is sent via the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
 * 协议：后台删除用户的评论
 */
public class GMDeleteUserCommentsRequestUtil {

    public static void GMDeleteUserComments(long deleteUid, int needSendMsg, final IResultListener<GMDeleteUserCommentsRequestBase.ResponseInfo> callback) {
        final GMDeleteUserCommentsRequestBase.RequestInfo request = new GMDeleteUserCommentsRequestBase.RequestInfo(deleteUid, needSendMsg);
        // Each listener branch checks callback for null, so the command can be sent without
        // observing the result.
        RequestTask<GMDeleteUserCommentsRequestBase.RequestInfo, GMDeleteUserCommentsRequestBase.ResponseInfo> requestTask = new RequestTask<>(GMDeleteUserCommentsRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<GMDeleteUserCommentsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GMDeleteUserCommentsRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // Returns no value; the reply is seen only by callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
