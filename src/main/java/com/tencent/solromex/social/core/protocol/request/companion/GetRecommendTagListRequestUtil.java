/*
 * Builds and hands off one tag list request with no arguments. A new
 * GetRecommendTagListRequestBase.RequestInfo goes into a RequestTask with the ResponseInfo class
 * name and a listener, and the task is passed to the shared SocketRequest.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetRecommendTagListRequestUtil {

    public static void GetRecommendTagList(final IResultListener<GetRecommendTagListRequestBase.ResponseInfo> callback) {
        GetRecommendTagListRequestBase.RequestInfo info = new GetRecommendTagListRequestBase.RequestInfo();
        // The listener relays success and error results unchanged to callback, and skips both when
        // callback is null.
        RequestTask task = new RequestTask<>(GetRecommendTagListRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetRecommendTagListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendTagListRequestBase.ResponseInfo responseInfo) {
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
