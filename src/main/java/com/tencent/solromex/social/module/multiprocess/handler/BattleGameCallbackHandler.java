/*
 * Passes a "return to app" signal to the game process. notifyDefaultReturn packs the op code into
 * a Bundle and sends it to GameProcessService under the method name "BattleGameCallbackOp". onCall
 * on the receiving side decodes the op, posts a BattleGameCallBackOpEvent on the default EventBus
 * and answers with an empty success Bundle. The sender ignores the reply.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.event.game.BattleGameCallBackOpEvent;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import de.greenrobot.event.EventBus;

public class BattleGameCallbackHandler extends TNHInterProcessHandler {
    @Override
    public String getMethodName() {
        return "BattleGameCallbackOp";
    }

    public enum BattleGameCallbackOp {
        defaultReturnToApp(0);

        final int code;

        BattleGameCallbackOp(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Filled on first use so values() is not copied on every lookup.
         */
        private static BattleGameCallbackOp[] cachedValues = null;

        /**
         * The code is used as an index into values(), so codes must stay equal to declaration
         * order.
         */
        public static BattleGameCallbackOp fromCode(int op) {
            if (cachedValues == null) {
                cachedValues = values();
            }

            return cachedValues[op];
        }
    }

    public static void notifyDefaultReturn() {
        Bundle data = new Bundle();
        data.putInt("op",
                BattleGameCallbackOp.defaultReturnToApp.getCode());
        sendOp(data);
    }

    private static void sendOp(Bundle opData) {
        // Fire-and-forget: both callbacks are empty, so a failed delivery is not noticed by the
        // sender.
        InterProcessRequestBuilder.to(GameProcessService.class).setMethodName("BattleGameCallbackOp").setData(opData).request(new TNHInterProcessRequest.OnInterProcessCallback() {
            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onError(int errorCode, String errorMessage, Bundle data) {

            }
        });
    }

    @Override
    public void onCall(long callId, Bundle inputBundle, TNHAidlCallback callback) {
        Bundle resultBundle = new Bundle();
        // A missing "op" key reads as 0, which maps to defaultReturnToApp.
        int opCode = inputBundle.getInt("op");
        BattleGameCallbackOp op = BattleGameCallbackOp.fromCode(opCode);
        switch (op) {
            case defaultReturnToApp:
                // Listeners of the event in this process perform the actual return; this handler
                // only relays it.
                EventBus.getDefault().post(new BattleGameCallBackOpEvent(op));
            default:
        }
        // Success is sent after the event is posted, and the result Bundle stays empty.
        responseSuccess(callId, callback, resultBundle);
    }
}
