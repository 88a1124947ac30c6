/*
 * Sends a new stranger message folding option to the server and relays the reply to an optional
 * listener. The option becomes a SetFoldingStrangerMsgOptionRequestBase.RequestInfo. That request
 * is wrapped with an anonymous bridging listener in a RequestTask and goes out through the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Profile;

public class SetFoldingStrangerMsgOptionRequestUtil {
    public static void SetFoldingStrangerMsgOption(Profile.FoldingStrangerMsgOption option, final IResultListener<SetFoldingStrangerMsgOptionRequestBase.ResponseInfo> callback){
        // option may be null; the request is then sent without a folding option.
        SetFoldingStrangerMsgOptionRequestBase.RequestInfo requestInfo = new SetFoldingStrangerMsgOptionRequestBase.RequestInfo(option);
        RequestTask<SetFoldingStrangerMsgOptionRequestBase.RequestInfo, SetFoldingStrangerMsgOptionRequestBase.ResponseInfo> task = new RequestTask<>(SetFoldingStrangerMsgOptionRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SetFoldingStrangerMsgOptionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SetFoldingStrangerMsgOptionRequestBase.ResponseInfo response) {
                // With a null callback, the outcome of the request is discarded.
                if(callback != null){
                    callback.onSuccess(response);
                }
            }
    
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(callback != null){
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
