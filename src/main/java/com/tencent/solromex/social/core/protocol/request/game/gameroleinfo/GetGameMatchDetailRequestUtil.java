/*
 * Issues a game-match-detail request through the SocketRequest singleton and passes the result to
 * an IResultListener. The five inputs go straight into a RequestInfo. That is wrapped with the
 * response class name and a forwarding listener into a RequestTask before send is called.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.GameRoleInfoOuterClass;

public class GetGameMatchDetailRequestUtil {
    public static void GetGameMatchDetail(GameRoleInfoOuterClass.GameRoleId roleId, int deskId, int deskReq, int gameStartTime, int gameTime, final IResultListener<GetGameMatchDetailRequestBase.ResponseInfo> callback) {
        // Without a callback the method returns at once; no request is built or sent, so a call
        // with no listener does nothing.
        if (callback != null) {

            GetGameMatchDetailRequestBase.RequestInfo requestInfo = new GetGameMatchDetailRequestBase.RequestInfo(
                roleId,                 deskId,                 deskReq,                 gameStartTime,                 gameTime                );

            RequestTask<GetGameMatchDetailRequestBase.RequestInfo, GetGameMatchDetailRequestBase.ResponseInfo> task = new RequestTask<>(
                    GetGameMatchDetailRequestBase.ResponseInfo.class.getName(), requestInfo,
                    new SocketRequest.RequestListener<GetGameMatchDetailRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetGameMatchDetailRequestBase.ResponseInfo response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // Errors are passed through as the raw code and message from the
                            // socket layer; no translation happens here.
                            callback.onError(errorCode, errorMsg);
                        }
                    });

             SocketRequest.getInstance().send(task);
         }
    }
}
