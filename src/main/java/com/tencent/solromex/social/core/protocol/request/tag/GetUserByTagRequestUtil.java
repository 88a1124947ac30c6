/*
 * Looks up users by tag through the shared socket singleton and passes the reply or error on to
 * the caller's listener. The three query values become a RequestInfo, which a RequestTask pairs
 * with the response class name and an anonymous listener.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetUserByTagRequestUtil {
    /**
     * Arguments go straight into the request in the order tagId, filter, clientScore. A null
     * callback still sends the request but drops the outcome.
     */
    public static void GetUserByTag(final int tagId, final int filter, final long clientScore, final IResultListener<GetUserByTagRequestBase.ResponseInfo> callback) {
        final GetUserByTagRequestBase.RequestInfo requestInfo = new GetUserByTagRequestBase.RequestInfo(tagId, filter, clientScore);
        RequestTask task = new RequestTask<GetUserByTagRequestBase.RequestInfo, GetUserByTagRequestBase.ResponseInfo>(GetUserByTagRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetUserByTagRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserByTagRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
