/*
 * Sends one program anchor info request for an anchorUin and passes the result to an
 * IResultListener. It builds the RequestInfo, wraps it with the ResponseInfo class name and a
 * forwarding listener in a RequestTask, and hands it to the shared SocketRequest instance. The
 * outcome arrives asynchronously through that listener.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetProgramAuthorInfoRequestUtil {
    public static void GetProgramAuthorInfo(long anchorUin, IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo> callback) {
        GetProgramAuthorInfoRequestBase.RequestInfo requestInfo = new GetProgramAuthorInfoRequestBase.RequestInfo(anchorUin);
        RequestTask requestTask = new RequestTask<>(GetProgramAuthorInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetProgramAuthorInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetProgramAuthorInfoRequestBase.ResponseInfo responseInfo) {
                // A null callback does not stop the request; its result is simply ignored.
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
