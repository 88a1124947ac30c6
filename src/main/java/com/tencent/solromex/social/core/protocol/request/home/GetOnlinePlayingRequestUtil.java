/*
 * Sends a single online-playing query for one game over the socket layer and reports the reply to
 * a caller-supplied listener. The method wraps gameId in a RequestInfo and pairs it with a
 * forwarding listener inside a RequestTask. It then hands the task to the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetOnlinePlayingRequestUtil {
    public static void GetOnlinePlaying(int gameId, final IResultListener<GetOnlinePlayingRequestBase.ResponseInfo> callback) {
        GetOnlinePlayingRequestBase.RequestInfo requestInfo = new GetOnlinePlayingRequestBase.RequestInfo(gameId);

        // The anonymous listener only relays success and error to the IResultListener, unchanged.
        RequestTask<GetOnlinePlayingRequestBase.RequestInfo, GetOnlinePlayingRequestBase.ResponseInfo> task = new RequestTask<>(GetOnlinePlayingRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetOnlinePlayingRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(GetOnlinePlayingRequestBase.ResponseInfo ret) {
                // A null callback is allowed; the outcome is then discarded.
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
 
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
