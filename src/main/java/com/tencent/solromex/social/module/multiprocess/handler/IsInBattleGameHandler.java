/*
 * Answers, inside the game process, whether a battle game is currently on screen, and gives other
 * processes a way to ask. handle parses an optional game id from the request string, looks at the
 * top activity's top fragment, and replies with "true" or "false" as text. queryInBattleGame sends
 * the "IsInBattleGame" request to GameProcessService and turns that text back into a Boolean on
 * the main thread. The method name string must match getMethodName on both sides.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.util.TNHActivityManager;

public class IsInBattleGameHandler extends WebRequestHandler {

    @Override
    void handle(String s, IResultListener<String> iResultListener) {
        // -1 means no id was given. An empty string, or one that fails to parse, leaves it at -1,
        // which later accepts any battle game.
        int gameId = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                gameId = Integer.parseInt(s);
            } catch (Exception e) {
                Logger.e(TAG, "parse gameid error", e);
            }
        }
        // Only the topmost activity and its top fragment are checked, so a battle fragment lower
        // in the back stack gives false.
        Activity topActivity = TNHActivityManager.getInstance().currentActivity();
        boolean isInBattleGame = false;
        if (topActivity != null && topActivity instanceof SolromexGameActivity) {
            BaseFragment topFragment = ((SolromexGameActivity) topActivity).getTopFragment();
            if (topFragment != null && topFragment instanceof BattleGameFragment) {
                // Ids of zero or below skip the id match. "0" from the one-argument query, or
                // "abc" leaving -1, both give true for any visible battle fragment; "42" gives
                // true only if that fragment's getGameId() returns 42.
                if (gameId > 0) {
                    isInBattleGame = ((BattleGameFragment) topFragment).getGameId() == gameId;
                } else {
                    isInBattleGame = true;
                }
            }
        }
        iResultListener.onSuccess(String.valueOf(isInBattleGame));
    }

    @Override
    public String getMethodName() {
        return "IsInBattleGame";
    }

    public static void queryInBattleGame(IResultListener<Boolean> listener) {
        // Zero makes the receiving handler accept any battle game id.
        queryInBattleGame(0, listener);
    }

    public static void queryInBattleGame(int gameId, IResultListener<Boolean> listener) {
        InterProcessRequestBuilder.to(GameProcessService.class)
                .setMethodName("IsInBattleGame")
                .setData(createRequestBundle(gameId+""))
                .setCallbackInMainThread(true)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The remote side sends "true" or "false"; Boolean.valueOf maps anything
                        // other than "true" (ignoring case), null included, to false.
                        String response = getResponseString(bundle);
                        listener.onSuccess(Boolean.valueOf(response));
                    }

                    @Override
                    public void onError(int errorCode, String message, Bundle bundle) {
                        listener.onError(errorCode, buildErrorResponse(errorCode, message));
                    }
                });
    }
}
