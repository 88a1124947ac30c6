/*
 * Fires the QR-code modify command over the shared SocketRequest instance. The method builds the
 * argument-free RequestInfo and wraps it in a RequestTask with the ResponseInfo class name and a
 * listener. The listener relays onSuccess or onError to the caller's listener.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ModifyUserQrCodeRequestUtil {

    public static void ModifyUserQrCode(
            final IResultListener< ModifyUserQrCodeRequestBase.ResponseInfo > callback){

        ModifyUserQrCodeRequestBase.RequestInfo requestInfo = new ModifyUserQrCodeRequestBase.RequestInfo();
        RequestTask requestTask = new RequestTask(ModifyUserQrCodeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< ModifyUserQrCodeRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(ModifyUserQrCodeRequestBase.ResponseInfo data) {
                // A null callback is tolerated, and the outcome is then discarded.
                if(callback!=null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if(callback!=null){
                    callback.onError(errorCode,msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
