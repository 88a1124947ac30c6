/*
 * Queries the voice switch list for one battle id over the shared socket and reports the result to
 * an optional listener. The id is placed in a CGetVoiceSwitchListRequestBase.RequestInfo. A
 * RequestTask combines that info, the response class name and a relay callback, and the task is
 * then passed to SocketRequest.getInstance().send.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CGetVoiceSwitchListRequestUtil {

    public static void CGetVoiceSwitchList(long battleId, final IResultListener<CGetVoiceSwitchListRequestBase.ResponseInfo> listener) {
        CGetVoiceSwitchListRequestBase.RequestInfo requestInfo = new CGetVoiceSwitchListRequestBase.RequestInfo(
                battleId);
        RequestTask request = new RequestTask<>(CGetVoiceSwitchListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CGetVoiceSwitchListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CGetVoiceSwitchListRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Error code and message pass through untouched. With a null listener they are
                // discarded, just as success is.
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
