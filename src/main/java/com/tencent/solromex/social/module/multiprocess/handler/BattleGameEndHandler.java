/*
 * Sends a battle-end signal to the main process and acts on it there. The static
 * requestBattleGameEnd sends an empty Bundle to MainProcessService under "BattleGameEnd", the same
 * name getMethodName returns. onCall posts a GameEvent on the default EventBus and replies success
 * with an empty Bundle. The requester ignores both the success result and the error result.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.module.game.event.GameEvent;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import de.greenrobot.event.EventBus;

public class BattleGameEndHandler extends TNHInterProcessHandler {
    public BattleGameEndHandler() {

    }

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        // The incoming data Bundle is never read, and the posted event carries no payload.
        EventBus.getDefault().post(new GameEvent());

        Bundle params = new Bundle();

        responseSuccess(callId, callback, params);
    }

    @Override
    public String getMethodName() {
        return "BattleGameEnd";
    }


    public static void requestBattleGameEnd() {
        Bundle params = new Bundle();

        // Uses the same method name that getMethodName returns for this handler.
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("BattleGameEnd")
                .setData(params)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onError(int errorCode, String message, Bundle bundle) {

                    }
                });
    }
}
