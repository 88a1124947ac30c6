/*
 * Sends an official group notice update for one game and reports the result to the caller's
 * listener. The method builds a RequestInfo from gameId and notice and wraps it with a relaying
 * SocketRequest.RequestListener in a RequestTask. The task goes straight to the SocketRequest
 * singleton's send.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class AdminUpdateOfficialGroupNoticeRequestUtil {
    /**
     * notice may be null; RequestInfo then omits it from the message rather than throwing.
     */
    public static void AdminUpdateOfficialGroupNotice(int gameId,String notice, final IResultListener<AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo> callback) {
        AdminUpdateOfficialGroupNoticeRequestBase.RequestInfo requestInfo = new AdminUpdateOfficialGroupNoticeRequestBase.RequestInfo(gameId,notice);

        RequestTask<AdminUpdateOfficialGroupNoticeRequestBase.RequestInfo, AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo> task = new RequestTask<>(AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
 
            @Override
            public void onError(int errorCode, String errorMsg) {
                // onError passes errorCode and errorMsg through untouched and is skipped when
                // callback is null.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
