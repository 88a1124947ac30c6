/*
 * Sends one Qsm mini-info request. The role id and client version are packed into a
 * GetQsmMiniInfoRequestBase.RequestInfo and wrapped in a RequestTask named by the response class.
 * That task is passed to the SocketRequest singleton. Its success or error callback is relayed to
 * the caller's listener.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.QsmRoleInfoOuterClass;

public class GetQsmMiniInfoRequestUtil {
    public static void GetQsmMiniInfo(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion, IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo> callback) {
        GetQsmMiniInfoRequestBase.RequestInfo requestInfo = new GetQsmMiniInfoRequestBase.RequestInfo(uuid, clientVersion);
        RequestTask<GetQsmMiniInfoRequestBase.RequestInfo, GetQsmMiniInfoRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetQsmMiniInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetQsmMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetQsmMiniInfoRequestBase.ResponseInfo responseInfo) {
                // With a null callback the request still goes out, but both outcomes are
                // discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        // Nothing is returned; the outcome reaches the caller only through the callback.
        SocketRequest.getInstance().send(requestTask);
    }
}
