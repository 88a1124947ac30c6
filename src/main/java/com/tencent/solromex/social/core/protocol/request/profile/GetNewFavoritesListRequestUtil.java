/*
 * Sends the favorites list query for a given clientKey and relays the result to an optional
 * listener. The key becomes a GetNewFavoritesListRequestBase.RequestInfo. That request is bundled
 * with a bridging listener into a RequestTask and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetNewFavoritesListRequestUtil {
    public static void GetNewFavoritesList(long clientKey, final IResultListener<GetNewFavoritesListRequestBase.ResponseInfo> callback){
        GetNewFavoritesListRequestBase.RequestInfo requestInfo = new GetNewFavoritesListRequestBase.RequestInfo(clientKey);
        RequestTask<GetNewFavoritesListRequestBase.RequestInfo, GetNewFavoritesListRequestBase.ResponseInfo> task = new RequestTask<>(GetNewFavoritesListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetNewFavoritesListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetNewFavoritesListRequestBase.ResponseInfo response) {
                // Null callbacks are tolerated; the request still goes out and its outcome is
                // ignored.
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
        // Nothing is returned; results arrive only through the listener.
        SocketRequest.getInstance().send(task);
    }
}
