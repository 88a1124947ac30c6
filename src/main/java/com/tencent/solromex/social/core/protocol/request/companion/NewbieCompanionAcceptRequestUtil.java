/*
 * Sends one newbie companion accept request. It builds the RequestInfo and wraps it in a
 * RequestTask together with the ResponseInfo class name and a listener. The task then goes to the
 * shared SocketRequest instance, which reports back through that listener.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class NewbieCompanionAcceptRequestUtil {

    public static void NewbieCompanionAccept(long newbieUid, long acceptId, final IResultListener<NewbieCompanionAcceptRequestBase.ResponseInfo> callback) {
        NewbieCompanionAcceptRequestBase.RequestInfo requestInfo = new NewbieCompanionAcceptRequestBase.RequestInfo(newbieUid, acceptId);
        RequestTask task = new RequestTask(NewbieCompanionAcceptRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<NewbieCompanionAcceptRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(NewbieCompanionAcceptRequestBase.ResponseInfo responseInfo) {
                // The callback may be null; the outcome is then dropped, so the call only sends.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors pass through unchanged, keeping the socket layer's code and message.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

}
