/*
 * Handles a request from another process to auto-enter after a game ends. It reads the battle id
 * and voice switch from the incoming Bundle and builds a socket RequestTask with a listener that
 * captures callId and callback. That listener sends the reply later, when the socket request
 * succeeds or fails. The same result Bundle is shared by both outcomes.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.room.GameEndAutoEnterRequestBase;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

/**
 * Serves "gameEndAutoEnter": sends a socket request and returns the response protobuf as bytes
 * under resultKey.
 */
public class GameAutoEnterHandler extends TNHInterProcessHandler {
    /**
     * Callers must store battleIdKey as a long and voiceSwitchKey as an int, because a value of
     * another type stored under these keys also reads as 0.
     */
    public static String battleIdKey = "battleId";
    public static String voiceSwitchKey = "voice_switch";

    public static String resultKey = "result";

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        // Exceptions while building or sending the request are logged only, leaving the caller
        // without a reply.
        try {

            Bundle result = new Bundle();
            GameEndAutoEnterRequestBase.RequestInfo requestInfo =  new GameEndAutoEnterRequestBase.RequestInfo(getBattleId(data),getVoiceSwitch(data));
            // The task is final so that onError can still read task.getResponseInfo() after the
            // request has failed.
            final RequestTask<GameEndAutoEnterRequestBase.RequestInfo, GameEndAutoEnterRequestBase.ResponseInfo> task = new RequestTask<>(GameEndAutoEnterRequestBase.ResponseInfo.class.getName(), requestInfo, null);
            task.setListener(new SocketRequest.RequestListener() {
                @Override
                public void onSuccess(BaseResponseInfo responseInfo) {
                    // The cast expects a GameEndAutoEnterRequestBase.ResponseInfo, and any other
                    // response type throws ClassCastException.
                    handleResponse((GameEndAutoEnterRequestBase.ResponseInfo) responseInfo);
                }

                public void handleResponse(GameEndAutoEnterRequestBase.ResponseInfo responseInfo) {
                    // Unlike the error path, this line does not check response for null before
                    // serializing it.
                    result.putByteArray(resultKey, responseInfo.response.toByteArray());
                    responseSuccess(callId, callback, result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // Error 1100003 that still carries a response is reported as success
                    if (errCode == 1100003 && task.getResponseInfo() != null
                            && task.getResponseInfo().response != null) {
                        result.putByteArray(resultKey, task.getResponseInfo().response.toByteArray());
                        responseSuccess(callId, callback, result);
                        return;
                    }
                    // Error replies still pass the shared result Bundle, which is empty at this
                    // point.
                    responseError(callId, errCode, errMsg, callback, result);
                }
            });

            // The request is sent only after the listener is attached, so every response finds a
            // listener to handle it.
            SocketRequest.getInstance().send(task);
        } catch (Exception e) {
            Logger.i("GameAutoEnterHandler", "GameAutoEnterHandler call error " + e.getMessage());
        }
    }

    /**
     * A missing battle id or voice switch reads as 0.
     */
    private static long getBattleId(Bundle bundle) {
        return bundle.getLong(battleIdKey);
    }

    private static int getVoiceSwitch(Bundle bundle) {
        return bundle.getInt(voiceSwitchKey);
    }

    @Override
    public String getMethodName() {
        return "gameEndAutoEnter";
    }

}
