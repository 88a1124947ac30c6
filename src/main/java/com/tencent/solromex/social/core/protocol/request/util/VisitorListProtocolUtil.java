/*
 * Sends a visitor-list request for the given uin starting at the given cursor, and forwards
 * success or error to the listener as is. Nothing is cached, and a null listener still lets the
 * request go out.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.visitorlist.GetVisitorListRequest;

public class VisitorListProtocolUtil {
    public static void GetVisitorList(long uin, long cursor, final IResultListener<GetVisitorListRequest.ResponseInfo> callback) {
        GetVisitorListRequest.RequestInfo requestInfo = new GetVisitorListRequest.RequestInfo(uin, cursor);
        RequestTask<GetVisitorListRequest.RequestInfo, GetVisitorListRequest.ResponseInfo> requestTask = new RequestTask<>(GetVisitorListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetVisitorListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetVisitorListRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

}
