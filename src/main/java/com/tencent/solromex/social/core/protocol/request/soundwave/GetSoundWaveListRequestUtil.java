/*
 * Requests the sound wave list for a given sex filter over the shared socket connection. The
 * filter is packed into a RequestInfo, paired in a RequestTask with the response class name and a
 * listener, and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetSoundWaveListRequestUtil {
    /**
     * Results reach the caller only through callback. If callback is null, the request is still
     * sent and its outcome is discarded.
     */
    public static void GetSoundWaveList(final int sex_filter, final IResultListener<GetSoundWaveListRequestBase.ResponseInfo> callback) {
        final GetSoundWaveListRequestBase.RequestInfo requestInfo = new GetSoundWaveListRequestBase.RequestInfo(sex_filter);
        RequestTask task = new RequestTask<GetSoundWaveListRequestBase.RequestInfo, GetSoundWaveListRequestBase.ResponseInfo>(GetSoundWaveListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSoundWaveListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSoundWaveListRequestBase.ResponseInfo responseInfo) {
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
