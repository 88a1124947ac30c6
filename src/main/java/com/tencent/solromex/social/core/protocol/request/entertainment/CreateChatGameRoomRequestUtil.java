/*
 * Asks the server to create a chat game room. CreateChatGameRoom forwards all nine settings to a
 * new RequestInfo and wraps it in a RequestTask with the ResponseInfo class name and a forwarding
 * listener. It then sends the task via the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class CreateChatGameRoomRequestUtil {

    /**
     * introduce, gameVersion and gamePara may be null, in which case they are left out of the
     * request; callback may be null to ignore the outcome.
     */
    public static void CreateChatGameRoom(int theme, int background, String introduce, int voiceSwitch, int gameID, String gameVersion, int launchSource, int isPrivate, Common.GamePara gamePara, final IResultListener<CreateChatGameRoomRequestBase.ResponseInfo> callback) {
        CreateChatGameRoomRequestBase.RequestInfo requestInfo = new CreateChatGameRoomRequestBase.RequestInfo(theme, background, introduce, voiceSwitch, gameID, gameVersion, launchSource, isPrivate, gamePara);
        RequestTask task = new RequestTask(CreateChatGameRoomRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CreateChatGameRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CreateChatGameRoomRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors pass through with the original code and message.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

}
