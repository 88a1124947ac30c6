/*
 * Asks for the sound wave match degree with another user over the shared socket singleton and
 * hands the reply or error to the caller's listener. The uid becomes a RequestInfo, and a
 * RequestTask pairs it with the response class name and an anonymous listener before it is sent.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetSoundWaveMatchDegreeRequestUtil {
    /**
     * Returns nothing, so the match result arrives only through callback. A null callback still
     * lets the request go out, but both success and error are then ignored.
     */
    public static void GetSoundWaveMatchDegree(final long match_uid, final IResultListener<GetSoundWaveMatchDegreeRequestBase.ResponseInfo> callback) {
        final GetSoundWaveMatchDegreeRequestBase.RequestInfo requestInfo = new GetSoundWaveMatchDegreeRequestBase.RequestInfo(match_uid);
        RequestTask task = new RequestTask<GetSoundWaveMatchDegreeRequestBase.RequestInfo, GetSoundWaveMatchDegreeRequestBase.ResponseInfo>(GetSoundWaveMatchDegreeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSoundWaveMatchDegreeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSoundWaveMatchDegreeRequestBase.ResponseInfo responseInfo) {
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
