/*
 * Sends a raw byte payload over the shared SocketRequest connection and relays the outcome to an
 * optional IResultListener. The payload and command are wrapped in a WeexRequestInfo. A
 * RequestTask names WeexResponseInfo as the response type by its class name, and its listener
 * forwards success or error to the caller.
 */
package com.tencent.solromex.weex.utils;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.SocketRequest.RequestListener;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.weex.utils.WeexRequestBase.WeexRequestInfo;
import com.tencent.solromex.weex.utils.WeexRequestBase.WeexResponseInfo;

public class WeexRequestUtil {

    public static void request(int command, byte[] request, IResultListener<WeexResponseInfo> callback) {
        WeexRequestInfo info = new WeexRequestInfo(command, request);
        RequestTask<WeexRequestInfo, WeexResponseInfo> task = new RequestTask<>(WeexResponseInfo.class.getName(),
                info, new RequestListener<WeexResponseInfo>() {
            @Override
            public void onSuccess(WeexResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // The task is handed to the SocketRequest singleton; results reach the caller only through
        // the listener above.
        SocketRequest.getInstance().send(task);
    }
}
