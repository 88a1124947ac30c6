/*
 * Requests the FM program list through the shared SocketRequest instance and relays the reply to
 * an IResultListener. It wraps a parameterless RequestInfo in a RequestTask. The task carries the
 * ResponseInfo class name and an adapter that forwards onSuccess and onError. The call returns
 * immediately, and results arrive later through the adapter.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetFmProgramListRequestUtil {
    public static void GetFmProgramList(IResultListener<GetFmProgramListRequestBase.ResponseInfo> callback) {
        GetFmProgramListRequestBase.RequestInfo requestInfo = new GetFmProgramListRequestBase.RequestInfo();
        RequestTask requestTask = new RequestTask<>(GetFmProgramListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFmProgramListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFmProgramListRequestBase.ResponseInfo responseInfo) {
                // A null callback is tolerated: the request is sent and its outcome discarded.
                if (callback != null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null){
                    callback.onError(code, message);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
