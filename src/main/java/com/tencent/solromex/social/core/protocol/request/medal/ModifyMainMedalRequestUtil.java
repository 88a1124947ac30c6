/*
 * Changes the main medal by building a ModifyMainMedalRequestBase.RequestInfo from the medal id.
 * It wraps the request in a RequestTask with the response class name and a forwarding listener,
 * then sends it through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ModifyMainMedalRequestUtil {
    public static void ModifyMainMedal(int medalId, final IResultListener<ModifyMainMedalRequestBase.ResponseInfo> callback){
        ModifyMainMedalRequestBase.RequestInfo info = new ModifyMainMedalRequestBase.RequestInfo(medalId);

        RequestTask<ModifyMainMedalRequestBase.RequestInfo, ModifyMainMedalRequestBase.ResponseInfo> task = new RequestTask<>(ModifyMainMedalRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<ModifyMainMedalRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(ModifyMainMedalRequestBase.ResponseInfo responseInfo) {
                // The callback may be null, and both outcomes are then discarded.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                if (callback != null) {
                    // The error code and message reach the caller unchanged.
                    callback.onError(err, errMsg);
                }
            }
        });

        // Nothing is returned, so callers learn the outcome only through the callback.
        SocketRequest.getInstance().send(task);
    }
}
