/*
 * Asks the server to create an entertainment room. The five settings go into a RequestInfo, which
 * is wrapped in a RequestTask with the ResponseInfo class name and a forwarding listener. The task
 * is then sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class CreateEntertainmentRoomRequestUtil {

    /**
     * introduce may be null and is then omitted; a null callback means the result is ignored.
     */
    public static void CreateEntertainmentRoom(int theme, int background, String introduce, int voiceSwitch, int isPrivate, final IResultListener<CreateEntertainmentRoomRequestBase.ResponseInfo> callback) {
        CreateEntertainmentRoomRequestBase.RequestInfo requestInfo = new CreateEntertainmentRoomRequestBase.RequestInfo(theme, background, introduce, voiceSwitch, isPrivate);
        RequestTask task = new RequestTask(CreateEntertainmentRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CreateEntertainmentRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CreateEntertainmentRoomRequestBase.ResponseInfo responseInfo) {
                // The ResponseInfo instance the socket layer delivers is handed on as is, without
                // checking its response.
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

        SocketRequest.getInstance().send(task);
    }

}
