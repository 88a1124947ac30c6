/*
 * Records a recently played game in the main process on request from other processes.
 * recordRecentGame puts the game id under gameIdKey and sends "recordrecentgame" to
 * MainProcessService without acting on the outcome. onCall there reads the id back and hands it to
 * HomeDataManager.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public class RecordRecentGamesHandler extends TNHInterProcessHandler {

    public static String gameIdKey = "gameid";

    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        try {
            // getInt returns 0 when the key is missing, so a request without an id records game 0.
            int gameId = getGameId(data);
            HomeDataManager.getInstance().recordRecentGame(gameId);
        } catch (Exception e) {
            Logger.i("RecordRecentGamesHandler", "addRecentGame call error " + e + "");
        }
        // Success is sent even when recording threw, since the catch above only logs, so callers
        // cannot tell the two cases apart.
        responseSuccess(requestId, callback, new Bundle());
    }

    @Override
    public String getMethodName() {
        return "recordrecentgame";
    }


    public static void recordRecentGame(int gameId) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("recordrecentgame")
                .setData(buildBundle(gameId))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onError(int errorCode, String message, Bundle bundle) {

                    }
                });
    }

    public static Bundle buildBundle(int gameId) {
        Bundle bundle = new Bundle();
        bundle.putInt(gameIdKey, gameId);
        return bundle;
    }

    public static int getGameId(Bundle bundle) throws InvalidProtocolBufferException {
        return bundle.getInt(gameIdKey);
    }
}
