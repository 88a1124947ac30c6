/*
 * Builds and hands off one tag detail request. tag_id becomes a
 * GetRecommendTagDetailRequestBase.RequestInfo, which a RequestTask carries to the shared
 * SocketRequest with the ResponseInfo class name and a forwarding listener.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetRecommendTagDetailRequestUtil {

    public static void GetRecommendTagDetail(int tag_id, final IResultListener<GetRecommendTagDetailRequestBase.ResponseInfo> callback) {
        GetRecommendTagDetailRequestBase.RequestInfo info = new GetRecommendTagDetailRequestBase.RequestInfo(tag_id);
        // Both listener methods check callback for null, so a caller may send without observing
        // the outcome. Codes and messages pass through untouched.
        RequestTask task = new RequestTask<>(GetRecommendTagDetailRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetRecommendTagDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendTagDetailRequestBase.ResponseInfo responseInfo) {
                if (callback != null)
                    callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (callback != null)
                    callback.onError(error_code, error_msg);
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
