/*
 * Lets any process ask the main process to check for resource updates, either for one game's
 * endpoint or for the whole app. forceUpdateTclsGame and forceUpdateAppTcls put an operation code,
 * a source label and, for a game, its id into a Bundle. They send it as a "TclsUpdateOp" request
 * to MainProcessService and ignore the reply. onCall decodes the code and starts a check only when
 * no update of that kind is already running; it then sends an empty success reply.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

/**
 * Tcls更新的跨进程调用
 */
public class TclsUpdateHandler extends TNHInterProcessHandler {

    /**
     * fromCode indexes values() by code, so codes must follow declaration order:
     * ForceUpdateTclsGame 0, ForceUpdateAppTcls 1.
     */
    private enum TclsUpdateOp {
        ForceUpdateTclsGame(0),
        ForceUpdateAppTcls(1),
        ;
        private static TclsUpdateOp[] cachedValues = null;

        final int code;

        TclsUpdateOp(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static TclsUpdateOp fromCode(int code) {
            if (cachedValues == null) {
                cachedValues = values();
            }
            return cachedValues[code];
        }
    }


    /**
     * 单游戏资源更新
     */
    public static void forceUpdateTclsGame(int gameId, String source) {
        Logger.i("TclsUpdateRemoteOpHandler", "forceUpdateTclsGame" + " - " + gameId + " " + source);
        Bundle bundle = new Bundle();
        bundle.putInt("op", TclsUpdateOp.ForceUpdateTclsGame.getCode());
        // The game id decides which endpoint's updater onCall uses.
        bundle.putInt("gameid", gameId);
        // The source label is only written to logs, here and in onCall.
        bundle.putString("source", source);
        sendTclsUpdateOp(bundle);
    }

    public static void forceUpdateAppTcls(String source) {
        Logger.i("TclsUpdateRemoteOpHandler", "forceUpdateAppTcls" + " - " + source);
        Bundle bundle = new Bundle();
        bundle.putInt("op", TclsUpdateOp.ForceUpdateAppTcls.getCode());
        bundle.putString("source", source);
        sendTclsUpdateOp(bundle);
    }

    private static void sendTclsUpdateOp(Bundle data) {
        // Both callbacks are empty, so callers never learn whether a check actually started.
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("TclsUpdateOp")
                .setData(data)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onError(int errorCode, String s, Bundle bundle) {

                    }
                });
    }

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback tnhAidlCallback) {

        int op = data.getInt("op");
        // The app-wide operation sends no game id, so gameId reads as 0 there. A missing source
        // falls back to an empty string.
        int gameId = data.getInt("gameid", 0);
        String source = data.getString("source", "");
        TclsUpdateOp tclsUpdateOp = TclsUpdateOp.fromCode(op);
        switch (tclsUpdateOp) {
            case ForceUpdateTclsGame:
                // The updater is obtained for the endpoint that TclsConfigUtil returns for this
                // game id.
                GameTclsUpdater gameTclsUpdater = GameTclsUpdater.getInstance(TclsConfigUtil.getTclsEndpoint(gameId));
                // A check that is already running on this updater is left alone rather than
                // started again. Unlike the app-wide case, this is not logged.
                if (!gameTclsUpdater.isUpdating()) {
                    gameTclsUpdater.checkUpdate(false, null);
                }
                break;
            case ForceUpdateAppTcls:
                // An app-wide update already in progress is only logged; its own finish event
                // covers this request.
                if (!ResourceUpdateManager.isUpdating()) {
                    ResourceUpdateManager.checkUpdateWhenLaunch(false);
                } else {
                    Logger.i("TclsUpdateRemoteOpHandler", source + " ,but now is already updating,waiting for finishEvent");
                }
                break;
        }

        // Success is sent whether or not a check was started, so callers cannot tell the two cases
        // apart.
        responseSuccess(callId, tnhAidlCallback, new Bundle());

    }

    @Override
    public String getMethodName() {
        return "TclsUpdateOp";
    }
}
