/*
 * Sends a batch grade-score query: the static method builds RequestInfo from the user ids and game
 * id, wraps it in a RequestTask keyed by ResponseInfo's class name, and passes the task to the
 * shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestBase.RequestInfo;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestBase.ResponseInfo;

public class BatchGetWebGameGradeScoreRequestUtil {
    public static void BatchGetWebGameGradeScore(Iterable<? extends Long> _uid, int _gameId, IResultListener<ResponseInfo> listener) {
        //build
        RequestInfo requestInfo = new RequestInfo(_uid, _gameId);
        // Results reach the caller's listener only when it is non-null. With a null listener the
        // request is still sent and its outcome is ignored.
        RequestTask<RequestInfo, ResponseInfo> task = new RequestTask<>(ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // The error code and message are passed through unchanged.
                if (listener != null) {
                    listener.onError(error, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
