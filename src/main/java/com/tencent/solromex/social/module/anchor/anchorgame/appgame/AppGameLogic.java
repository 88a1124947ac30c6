/*
 * Polls the battle-data service for one room, passes each returned battle action to a per-game
 * handler, and turns the handler's callbacks into UI work. The constructor picks the handler from
 * the game id and starts the first poll. Each response either polls again at once, when more data
 * is waiting or a request was held, or schedules retryRunnable, so polling repeats. Handlers
 * report through the private handlerListener, which records the reset flag, deduplicates app
 * schemes and launches them behind an optional guide dialog, and forwards everything to the
 * external listener. finishGame makes one last poll and holds the real teardown until that poll
 * chain settles.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.anchor.AnchorGameStartEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.BattleGameDataLogic;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.BattleQsm;
import solromex.Common;
import solromex.GameConf;

import java.util.List;

public class AppGameLogic extends BattleGameDataLogic {

    /**
     * Receives handler output: decoded battle actions with the route they came from, app-jump
     * schemes meant for this user, and plain text messages.
     */
    public interface Listener {
        void onBattleAction(Battle.BattleRouteInfo routeInfo, Object action);

        void onScheme(String scheme);

        void onMessage(String message);
    }

    private static final String TAG = "c";

    /**
     * When false, a tips or waiting dialog is shown before launching if an activity is available.
     */
    private boolean directLaunch; // 是否直接启动小游戏，不需要人工引导点击
    /**
     * Chosen in the constructor from the game id and stays null for ids other than 102 to 105;
     * then fetched actions are only logged.
     */
    private BattleActionHandler actionHandler;
    /**
     * Mirrors the reset flag of the latest QSM scene-change action: true only when that flag is 1,
     * false until one arrives.
     */
    private boolean resetFlag = false;

    public boolean isResetFlag() {
        return resetFlag;
    }

    /**
     * Cleared by onDestroy unless a finish is pending; after that, handler callbacks still update
     * resetFlag and launch schemes but are not forwarded.
     */
    private Listener externalListener;

    /**
     * Given to every handler in place of the external listener, so handlers keep a fixed target
     * while the external one can be dropped; each callback does its own work first, then forwards
     * if an external listener is set.
     */
    private Listener handlerListener = new Listener() {
        @Override
        public void onBattleAction(Battle.BattleRouteInfo routeInfo, Object action) {
            // Recomputed on each QSM scene change, so a later change whose flag is not 1 clears it
            // again.
            if (action instanceof BattleQsm.QsmSceneChangeAction) {
                resetFlag = ((BattleQsm.QsmSceneChangeAction) action).getResetFlag() == 1;
            }
            if (externalListener != null) {
                externalListener.onBattleAction(routeInfo, action);
            }
        }

        @Override
        public void onScheme(String scheme) {
            Logger.i(TAG, "launchGameWithScheme");
            if (externalListener != null) {
                externalListener.onScheme(scheme);
            }

            // Key is the scheme plus room id, e.g. scheme "x" in room 42 gives "x_42"; the same
            // scheme in another room therefore counts as new.
            String currentScheme = scheme + "_" + (battleRouteInfo != null ? battleRouteInfo.getBattleRoomId() : "");
            String oldScheme = SharePreferenceManager.getInstance().getUserSP().getString("appgame_kaihei_auto_jump_scheme", "");
            // Only a scheme not yet stored for this room is acted on; a repeat from a later poll
            // is logged and skipped.
            if (TextUtils.isEmpty(oldScheme) || !oldScheme.equals(currentScheme)) {

                final int gameId = AppGameLogic.this.gameId;
                // The tips dialog is shown once per game id, because this flag is set right after
                // its first showing.
                final boolean tipsShown = SharePreferenceManager.getInstance().getUserSP().getBoolean("appgame_kaihei_tips_shown_" + gameId, false);
                if (directLaunch) {
                    launchGame(gameId, scheme);
                } else {
                    Activity activity = ActivityManager.getInstance().currentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        // First time: the tips dialog launches only when the user acts on it, and
                        // cancelling launches nothing. Later times: the waiting dialog launches
                        // the game whenever it is dismissed.
                        if (!tipsShown) {
                            new AppGameKaiheiTipsDialog.Builder(activity)
                                    .create(AccountManager.getInstance().getUserId2(), gameId,
                                            new AppGameKaiheiTipsDialog.Listener() {
                                                @Override
                                                public void onAction(int gameId) {
                                                    launchGame(gameId, scheme);
                                                }

                                                @Override
                                                public void onCancel2() {

                                                }
                                            }
                                    ).show();
                            SharePreferenceManager.getInstance().getUserSP().putBoolean("appgame_kaihei_tips_shown_" + gameId, true);
                        } else {
                            new AppGameKaiheiWaitingDialog.Builder(activity)
                                    .create(AccountManager.getInstance().getUserId2(), gameId, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            launchGame(gameId, scheme);
                                        }
                                    }).show();
                        }
                    } else {
                        // With no usable activity no dialog can be shown, so the game is launched
                        // directly.
                        Logger.e(TAG, "launchGameWithScheme but curActivity is not valid " + activity);
                        launchGame(gameId, scheme);
                    }
                }
                // Stored for every first-seen scheme in every branch, so even a cancelled tips
                // dialog marks the scheme as handled for this room.
                SharePreferenceManager.getInstance().getUserSP().putString("appgame_kaihei_auto_jump_scheme", currentScheme);
            } else {
                Logger.i(TAG, "launchGameWithScheme # old scheme --- " + oldScheme);
            }
        }

        @Override
        public void onMessage(String message) {
            if (externalListener != null) {
                externalListener.onMessage(message);
            }
        }
    };


    /**
     * directLaunch and externalListener are set before the first poll at the end; handlerListener
     * is a field initializer, so it exists when the handler is built.
     */
    public AppGameLogic(boolean directLaunch, int gameId, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, Listener listener) {
        super(gameId, gamePara, routeInfo);
        Logger.i(TAG, "AppGameLogic.init-" + directLaunch + " " + gameId + " " + routeInfo + " " + gamePara);
        this.directLaunch = directLaunch;
        this.externalListener = listener;
        switch (gameId) {
            case 104:
                actionHandler = new QsmActionHandler(gameId, gamePara, routeInfo, handlerListener);
                break;
            case 103:
                actionHandler = new SnakeActionHandler(gameId, gamePara, routeInfo, handlerListener);
                break;
            case 102:
                actionHandler = new CfmActionHandler(gameId, gamePara, routeInfo, handlerListener);
                break;
            case 105:
                actionHandler = new EmptyActionHandler(gameId, gamePara, routeInfo, handlerListener);
                break;
        }
        // First poll, sent as a non-auto request; nothing is in flight yet, so it goes out unless
        // the route lacks a positive room id.
        requestBattleData(false);
    }

    /**
     * While a finish is pending the listener is kept, so the final poll's actions still reach the
     * caller; the poll callback then clears gameEnded and calls onDestroy again, which drops the
     * listener. super.onDestroy runs on both calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gameEnded) {
            Logger.e(TAG, "onDestroy but hold!");
            return;
        }

        Logger.i(TAG, "onDestroy");
        externalListener = null;
    }

    /**
     * Set by finishGame and cleared by the poll callback just before the held onDestroy call.
     */
    private boolean gameEnded = false;
    /**
     * If a request is already in flight, this only sets the hold flag and the running chain does
     * the final fetch.
     */
    public void finishGame() {
        Logger.i(TAG, "requestGetBattleDataDirect GameEnd");
        gameEnded = true;
        requestBattleData(false);
    }

    /**
     * At most one request is in flight: isRequestingAction marks it, and a non-auto call meanwhile
     * sets hasHoldActionRequest instead of sending. Auto calls come from the response callbacks,
     * which still hold the in-flight slot, so they go straight through.
     */
    @Override
    protected void requestBattleData(boolean isAutoRequest) {
        Logger.i(TAG, "GetBattleData mClientActionNo=" + clientActionNo + " mIsRequestAction = " + isRequestingAction + " mHasHoldActionRequest = " + hasHoldActionRequest + " isAutoRequest = " + isAutoRequest);
        // Without a route and a positive room id nothing is sent and isRequestingAction is left as
        // it was.
        if (battleRouteInfo == null || battleRouteInfo.getBattleRoomId() <= 0) {
            Logger.e(TAG, "GetBattleData  battleRoomId is zero!  " + battleRouteInfo);
            return;
        }
        if (isRequestingAction && !isAutoRequest) {
            hasHoldActionRequest = true;
            return;
        }
        // The hold is consumed by this request, which fetches from clientActionNo onward anyway.
        hasHoldActionRequest = false;
        isRequestingAction = true;
        // clientActionNo tells the server where to resume; it moves forward only with non-empty
        // responses.
        GetBattleDataRequestUtil.GetBattleData(battleRouteInfo, clientActionNo, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                GetBattleDataRequestBase.ResponseInfo info = (GetBattleDataRequestBase.ResponseInfo) result;
                handleResponse(info);
            }

            public void handleResponse(GetBattleDataRequestBase.ResponseInfo info) {
                boolean hasMore = false;

                List<Battle.BattleAction> battleActionList = null;
                if (info != null && info.response != null) {
                    battleActionList = info.response.getActionListList();
                }
                // An empty or missing list leaves clientActionNo unchanged and hasMore false, so
                // the chain ends and a retry is scheduled.
                if (battleActionList != null && battleActionList.size() > 0) {
                    clientActionNo = info.response.getCurrentActionNo(); // 记录最新的actionNo
                    // Only the value 1 means more data is waiting.
                    hasMore = info.response.getHasMore() == 1;
                    Logger.i(TAG, "GetBattleData rsp : CurrentActionNo = " + clientActionNo + ", hasMore = " + hasMore + ", battleActionList.size = " + (battleActionList != null ? battleActionList.size() : 0));

                    // Actions are handled in server order, and the handler's boolean result is not
                    // used.
                    for (int i = 0; i < battleActionList.size(); i++) {
                        Battle.BattleAction battleAction = battleActionList.get(i);
                        Logger.i(TAG, "handleBattleAction : " + battleAction);
                        if (actionHandler != null) {
                            actionHandler.handleBattleAction(battleAction);
                        }
                    }
                }
                // Example: hasMore of 1 fetches the next page at once; a hold set during this
                // request fetches once more; with neither, the in-flight flag is released and
                // either the held destroy or the delayed retry runs.
                if (hasMore || hasHoldActionRequest) {
                    requestBattleData(true);
                } else {
                    isRequestingAction = false;

                    if (gameEnded) {
                        Logger.i(TAG, "GetBattleData onSuccess todo destroy");
                        // Cleared first so the onDestroy call below passes its pending-finish
                        // check and drops the listener.
                        gameEnded = false;
                        AppGameLogic.this.onDestroy();
                    } else {
                        // Polling continues after retryDelayMs through the inherited
                        // retryRunnable.
                        ThreadPool.postDelayed(retryRunnable, retryDelayMs);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i(TAG, "GetBattleData onError " + errorCode + " - " + errorMsg);
                // Two server codes show a toast; any other error is only logged. In both cases the
                // chain continues below.
                if (errorCode == 1900001) {
                    CustomToastView.showToastView("拉取游戏数据失败，房间不存在");
                } else if (errorCode == 1900002) {
                    CustomToastView.showToastView("拉取游戏数据失败，逻辑异常");
                }

                // hasMore is unknown on error, so only a held request retries at once;
                // clientActionNo is unchanged, so the retry resumes from the same point.
                if (hasHoldActionRequest) {
                    requestBattleData(true);
                } else {
                    isRequestingAction = false;
                    // retry

                    if (gameEnded) {
                        Logger.i(TAG, "GetBattleData onError todo destroy");
                        gameEnded = false;
                        AppGameLogic.this.onDestroy();
                    } else {
                        ThreadPool.postDelayed(retryRunnable, retryDelayMs);
                    }
                }
            }
        });
    }

    /**
     * Skipped when the event came from opening the app. Otherwise up to three hints go out through
     * handlerListener: the two configured texts, each only if not empty, and a fixed voice hint
     * when the game config has closeAudio above 0. That config is looked up by the room manager's
     * game id, not this instance's.
     */
    public void onEventMainThread(AnchorGameStartEvent event) {
        Logger.i(TAG, "AnchorGameStartEvent received - isLoginResume: " + event.fromOpenApp);
        if (!event.fromOpenApp && handlerListener != null) {
            String msg1 = ConfigUtil.getClientTextById(10028);
            String msg2 = ConfigUtil.getClientTextById(10029);

            if (!TextUtils.isEmpty(msg1)) {
                handlerListener.onMessage(msg1);
            }

            if (!TextUtils.isEmpty(msg2)) {
                handlerListener.onMessage(msg2);
            }

            GameConf.GameListConf config = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getGameId2());
            if (config != null && config.getCloseAudio() > 0) {
                handlerListener.onMessage("进入游戏后，请使用游戏组队语音进行沟通");
            }
        }
    }

    /**
     * Needs no instance state; a missing cached config passes an empty game name.
     */
    public static void launchGame(int gameId, String scheme) {
        GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
        TaskJumpHelper.launchCommonScheme(scheme, config != null ? config.getGameName() : "");
    }
}
