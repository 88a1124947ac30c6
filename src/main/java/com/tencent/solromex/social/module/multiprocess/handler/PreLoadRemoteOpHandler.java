/*
 * Carries preload commands from other processes to the game process as an int op code in a Bundle.
 * cancelPreload puts the cancel code under opKey and sends "PreLoadRemoteOp" to
 * GameProcessService. onCall there maps the code back to a PreloadOp, acts on it, then replies
 * success. Each op's code must equal its position in the enum, since fromCode looks ops up by
 * index.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.game.preload.GameWebViewPreloader;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

/**
 * 游戏预加载跨进程操作
 */
public class PreLoadRemoteOpHandler extends TNHInterProcessHandler {

    public static String opKey = "op";

    enum PreloadOp {
        cancelPreload(0),
        ;
        /**
         * This value is sent across processes and also serves as the array index in fromCode, so a
         * new op must take the next ordinal.
         */
        final int code;

        PreloadOp(int code){
            this.code = code;
        }

        public int getCode(){
            return code;
        }

        /**
         * A lazily filled copy of values(), so repeated lookups don't create a new array each
         * time.
         */
        private static PreloadOp[] cachedValues = null;

        /**
         * Indexes by code rather than searching; for example, code 0 gives cancelPreload. A code
         * outside the array throws an index exception.
         */
        public static PreloadOp fromCode(int code){
            if(cachedValues == null){
                cachedValues = PreloadOp.values();
            }
            return cachedValues[code];
        }
    }

    public static void cancelPreload(){
        Logger.i("PreLoadRemoteOpHandler", "cancelPreload ");
        Bundle bundle = new Bundle();
        bundle.putInt(opKey, PreloadOp.cancelPreload.getCode());
        sendPreloadOp(bundle);
    }

    /**
     * The outcome is only logged. The log text says cancelPreload because that is the only op that
     * uses this path.
     */
    private static void sendPreloadOp(Bundle data){
        InterProcessRequestBuilder.to(GameProcessService.class)
                .setMethodName("PreLoadRemoteOp")
                .setCallbackInMainThread(true)
                .setData(data)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                     @Override
                     public void onSuccess(Bundle data) {
                         Logger.i("PreLoadRemoteOpHandler", "cancelPreload success");
                     }

                     @Override
                     public void onError(int code, String msg, Bundle data) {
                          Logger.i("PreLoadRemoteOpHandler", "cancelPreload error " + code + " " + msg);
                     }
                 });
    }

    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        // getInt returns 0 when the key is missing, which maps to cancelPreload.
        int opCode = data.getInt(opKey);
        switch (PreloadOp.fromCode(opCode)){
            case cancelPreload:
                Logger.i("PreLoadRemoteOpHandler", "cancelPreload Main process called");
                // Cancelling is done by posting a game event to the preloader, not by a dedicated
                // cancel call.
                GameWebViewPreloader.getInstance().postGameEvent();
                break;
        }
        // Success is sent after the switch whether or not a case matched.
        responseSuccess(requestId, callback, new Bundle());
    }

    @Override
    public String getMethodName() {
        return "PreLoadRemoteOp";
    }
}
