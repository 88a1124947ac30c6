/*
 * Sends the voice switch change for a user in a battle and relays the reply to a caller's
 * listener. uid, battleId and voiceSwitchFlag go unchanged into a
 * CModifyVoiceSwitchRequestBase.RequestInfo. That info is wrapped in a RequestTask with a
 * forwarding callback and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CModifyVoiceSwitchRequestUtil {

    public static void CModifyVoiceSwitch(long uid, long battleId, int voiceSwitchFlag, final IResultListener<CModifyVoiceSwitchRequestBase.ResponseInfo> listener) {
        CModifyVoiceSwitchRequestBase.RequestInfo requestInfo = new CModifyVoiceSwitchRequestBase.RequestInfo(
                uid, battleId, voiceSwitchFlag);
        RequestTask request = new RequestTask<>(CModifyVoiceSwitchRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CModifyVoiceSwitchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CModifyVoiceSwitchRequestBase.ResponseInfo responseInfo) {
                // A null listener is tolerated: the change is still sent, and its success or error
                // is simply not reported.
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
