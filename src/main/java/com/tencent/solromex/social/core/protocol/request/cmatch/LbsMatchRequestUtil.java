/*
 * Builds and hands off one location match request. The position and game ids become an
 * LbsMatchRequestBase.RequestInfo, which goes into a RequestTask with the ResponseInfo class name
 * and a listener. The task is then passed to the shared SocketRequest instance.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class LbsMatchRequestUtil {

    public static void LbsMatch(Common.GeoPosition geoPosition, Iterable<? extends Integer> gameidList, final IResultListener<LbsMatchRequestBase.ResponseInfo> callback) {
        LbsMatchRequestBase.RequestInfo info = new LbsMatchRequestBase.RequestInfo(geoPosition, gameidList);
        // The listener forwards success and error results unchanged to callback. It drops them
        // when callback is null, so a caller may pass null to fire and forget.
        RequestTask task = new RequestTask<>(LbsMatchRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<LbsMatchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LbsMatchRequestBase.ResponseInfo responseInfo) {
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
