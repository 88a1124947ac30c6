/*
 * Sends the first-time sound wave request for a target user through the shared socket singleton
 * and forwards its success or error to the caller's listener. The target id goes into a
 * RequestInfo, which a RequestTask pairs with the response class name and an anonymous listener.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class FirstTimeSetSoundWaveRequestUtil {
    /**
     * Returns nothing, so results reach the caller only through callback. A null callback still
     * sends the request, and both outcomes are then dropped.
     */
    public static void FirstTimeSetSoundWave(final long to_uid, final IResultListener<FirstTimeSetSoundWaveRequestBase.ResponseInfo> callback) {
        final FirstTimeSetSoundWaveRequestBase.RequestInfo requestInfo = new FirstTimeSetSoundWaveRequestBase.RequestInfo(to_uid);
        RequestTask task = new RequestTask<FirstTimeSetSoundWaveRequestBase.RequestInfo, FirstTimeSetSoundWaveRequestBase.ResponseInfo>(FirstTimeSetSoundWaveRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<FirstTimeSetSoundWaveRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(FirstTimeSetSoundWaveRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
