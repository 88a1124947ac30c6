/*
 * Routes the actions picked in the create-room window to the matching screen or room flow. It
 * takes the current activity from ActivityManager and requires a BaseFragmentActivity before
 * opening anything. Room-creating actions first pass a login check, then either open
 * AnchorRoomCreateFragment through launchAnchorRoom or go through onPlusButtonClick. That method
 * chooses between an app-game check, a mode-selection dialog for match games, and direct
 * server-side room creation in enterAnchorGameRoom. Each room path is gated by
 * RoomUtils.prepareEnterRoomDefault, and only its onProceed callback continues the flow. The
 * tracked and fromGameHomePage flags together pick the ChatGameLaunchSource passed along.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.qrcode.QrScanFragment;

import solromex.Chat.ChatGameLaunchSource;
import solromex.Chat.EnterRoomPath;
import solromex.Cmatch;
import solromex.Common;
import solromex.Common.GamePara;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import java.util.List;
import java.util.Properties;

/**
 * Only static entry points, so both listener fields are single shared instances used by every
 * caller.
 */
public class KaiheiRoomLauncher {
    /**
     * Reports a creategameroom_click event, adding gameid only when extraData is an Integer, then
     * dispatches with tracked false. Rooms created from here therefore get
     * kGameSourceLaunchFromHome as their launch source.
     */
    public static CreateRoomWindow.OnActionClickListener trackedCreateListener = new CreateRoomWindow.OnActionClickListener() {
        @Override
        public void onClick(CreateRoomWindow.ActionType actionType, Object extraData) {
            MtaReporter.trackCustomEvent("creategameroom_click", new Properties() {{
                if (extraData instanceof Integer) {
                    put("gameid", extraData);
                }
            }}, true);
            dispatchCreateAction(actionType, extraData, false, false);
        }
    };

    /**
     * Dispatches without reporting and with tracked true, so created rooms get
     * kGameSourceLaunchFromCreateGame; fromGameHomePage is always false from this listener.
     */
    public static CreateRoomWindow.OnActionClickListener defaultCreateListener = new CreateRoomWindow.OnActionClickListener() {
        @Override
        public void onClick(CreateRoomWindow.ActionType actionType, Object extraData) {
            dispatchCreateAction(actionType, extraData, true, false);
        }
    };

    /**
     * Resolves the foreground activity, then runs the branch for actionType. The two flags only
     * affect the launch source given to room-creating branches, and fromGameHomePage wins over
     * tracked. Example: CREATE_APP_GAME with tracked true and fromGameHomePage false yields
     * kGameSourceLaunchFromCreateGame. Action types without a case fall through the switch and do
     * nothing.
     */
    public static void dispatchCreateAction(CreateRoomWindow.ActionType actionType, Object extraData, boolean tracked, boolean fromGameHomePage) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        // Every branch needs a BaseFragmentActivity to start fragments, so no activity, or any
        // other kind, ends the dispatch after a toast.
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            CustomToastView.showToastView("");
            return;
        }
        BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
        switch (actionType) {
            case CREATE_KAIHEI:
                // Each creation branch runs only when the login check passes; the true argument is
                // forwarded to RoomUtils.ensureLoggedIn.
                if (RoomUtils.ensureLoggedIn(true)) {
                    MtaReporter.trackCustomEvent("create_kaihei_room_click");
                    RoomUtils.createPlanARoom(false, tracked, fragmentActivity);
                }
                break;
            case CREATE_PAIDUI:
                if (RoomUtils.ensureLoggedIn(true)) {
                    MtaReporter.trackCustomEvent("createENTRoom_click");
                    launchAnchorRoom(false, -1, EnterRoomPath.kEnterRoomFromCreate,
                            tracked ? ChatGameLaunchSource.kGameSourceLaunchFromCreateGame : ChatGameLaunchSource.kGameSourceLaunchFromHome);
                }
                break;
            case CREATE_APP_GAME:
                if (RoomUtils.ensureLoggedIn(true)) {
                    // A null or non-Integer extraData becomes -1, and that value still goes to the
                    // availability check.
                    int gameId = extraData == null || !(extraData instanceof Integer) ? -1 : (Integer) extraData;
                    // Returns rather than breaks, so nothing further runs when the app game is
                    // unavailable.
                    if (!AnchorGameUtil.checkAppGameAvailable(gameId, fragmentActivity, false)) {
                        return;
                    }
                    launchAnchorRoom(true, gameId, EnterRoomPath.kEnterRoomFromCreate,
                            fromGameHomePage ? ChatGameLaunchSource.kGameSourcelaunchFromGameHomePage :
                                    (tracked ? ChatGameLaunchSource.kGameSourceLaunchFromCreateGame : ChatGameLaunchSource.kGameSourceLaunchFromHome));
                }
                break;
            case CREATE_CLOUD_GAME:
                if (RoomUtils.ensureLoggedIn(true)) {
                    // extraData must be a non-null Integer here, because the cast has no fallback.
                    // Passing no GamePara and no scene type makes onPlusButtonClick choose the
                    // flow from the game configuration.
                    onPlusButtonClick((int) extraData, null, EnterRoomPath.kEnterRoomFromCreate,
                            fromGameHomePage ? ChatGameLaunchSource.kGameSourcelaunchFromGameHomePage :
                                    (tracked ? ChatGameLaunchSource.kGameSourceLaunchFromCreateGame : ChatGameLaunchSource.kGameSourceLaunchFromHome), null);
                }
                break;
            // KTV and movie rooms share one path: a game-type anchor room whose game id is
            // extraData, which must be a non-null Integer.
            case CREATE_KTV_ROOM:
            case CREATE_MOVIE_ROOM: {
                if (RoomUtils.ensureLoggedIn(true)) {
                    launchAnchorRoom(true, (int) extraData, EnterRoomPath.kEnterRoomFromCreate,
                            fromGameHomePage ? ChatGameLaunchSource.kGameSourcelaunchFromGameHomePage :
                                    (tracked ? ChatGameLaunchSource.kGameSourceLaunchFromCreateGame : ChatGameLaunchSource.kGameSourceLaunchFromHome));
                }
                break;
            }
            case CONSOLE_WEB_GAME:
                // 主机游戏
                SolromexGameActivity.launchConsoleGame((BaseFragmentActivity) activity, (Integer) extraData);
                break;
            case ADD_FRIENDS:
                StartFragment.launchGroupAddFriend((BaseFragmentActivity) activity);
                break;
            case GROUP_CHAT:
                // The invite fragment always gets action 1. key_from is set only for the two known
                // source strings and is left out for any other value.
                GroupInviteFragment fragment = new GroupInviteFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                if (extraData instanceof String) {
                    if ("from_home_tab_add".equals(extraData)) {
                        bundle.putString("key_from", "from_home_add_group");
                    } else if ("from_room_tab_add".equals(extraData)) {
                        bundle.putString("key_from", "from_room_add_group");
                    }
                }
                fragmentActivity.startFragment(fragment, bundle, true, 1, true);
                break;
            case SCAN_QRCODE:
                QrScanFragment qrScanFragment = new QrScanFragment();
                qrScanFragment.launchSelfDefault(fragmentActivity);
                break;
            case USER_REPORT:
                StartFragment.launchBrowser((BaseFragmentActivity) activity, BrowserUrlHelper.getUserReportUrl());
                break;
        }
    }

    /**
     * Opens AnchorRoomCreateFragment only after prepareEnterRoomDefault calls onProceed. The
     * bundle carries is_game, includes game_id only for games, and includes the path and source as
     * their getNumber() values when they are non-null. The empty onSameRoom and onCancel callbacks
     * leave nothing opened.
     */
    public static void launchAnchorRoom(boolean isGame, int gameId, EnterRoomPath enterRoomPath, ChatGameLaunchSource launchSource) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            CustomToastView.showToastView("");
            return;
        }
        BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;

        RoomUtils.prepareEnterRoomDefault(fragmentActivity, false,
                RoomUtils.MatchSource.ANCHOR,
                -1,
                null,
                false,
                0,
                new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onSameRoom() {

                    }

                    @Override
                    public void onProceed() {
                        AnchorRoomCreateFragment fragment = new AnchorRoomCreateFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_game", isGame);
                        if (isGame) {
                            bundle.putInt("game_id", gameId);
                        }
                        if (enterRoomPath != null) {
                            bundle.putInt("enter_room_path", enterRoomPath.getNumber());
                        }
                        if (launchSource != null) {
                            bundle.putInt("launch_game_source", launchSource.getNumber());
                        }
                        fragmentActivity.startFragment(fragment, bundle, true, 1, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * A supplied GamePara skips every check and goes straight to enterAnchorGameRoom. Non-match
     * games go to the app-game path or the web-game path. Match games show a mode dialog, and the
     * chosen mode either starts a one-vs-one match or creates a room with that mode. sceneType is
     * used only by the one-vs-one match.
     */
    public static void onPlusButtonClick(int gameId, Common.GamePara gamePara, EnterRoomPath enterRoomPath, ChatGameLaunchSource launchSource, Cmatch.MatchOnePlayerSceneType sceneType) {
        // This flag changes which mode configurations GameModeConfigUtil returns.
        boolean fromGameHomePage = launchSource == ChatGameLaunchSource.kGameSourcelaunchFromGameHomePage;
        if (gamePara != null) {
            enterAnchorGameRoom(gameId, gamePara, ConfigUtil.isMatchGame(gameId), enterRoomPath, launchSource);
            return;
        }
        // Fetched before the match check, but read only on the match-game path below.
        List<GameModeConfOuterClass.GameModeConf> modeList = GameModeConfigUtil.getGameModeConfs(gameId, fromGameHomePage);
        final boolean isMatchGame = ConfigUtil.isMatchGame(gameId);
        if (!isMatchGame) {
            // 创建普通游戏房或应用内游戏房，按app 应用处理
            Logger.i("", "doOnPlusBtnClick create anchor web game room");
            // App games must pass the availability check and then open the create-room fragment;
            // other non-match games get a room created directly with an empty GamePara.
            if (ConfigUtil.isAppGame(gameId)) {
                Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null) {
                    CustomToastView.showToastView("");
                    return;
                }
                if (!AnchorGameUtil.checkAppGameAvailable(gameId, activity, false)) {
                    return;
                }
                launchAnchorRoom(true, gameId, enterRoomPath, launchSource);
            } else {
                enterAnchorGameRoom(gameId, GamePara.newBuilder().build(), false, enterRoomPath, launchSource);
            }
            return;
        }
        // A match game with no modes cannot open the selection dialog, so the flow stops with a
        // toast and a log line.
        if (modeList.isEmpty()) {
            CustomToastView.showToastView("配置错误，匹配游戏没有模式配置");
            Logger.i("", "doOnPlusBtnClick isMatchGame but no mode Config");
            return;
        }

        // The listener looks up the foreground activity again at click time instead of reusing the
        // one checked below.
        final GameModeSelectDialog.OnModeClickListener modeListener = new GameModeSelectDialog.OnModeClickListener() {
            @Override
            public void onModeClick(GameModeConfOuterClass.GameModeConf modeConf) {
                if (GameModeConfigUtil.isOneVsOne(modeConf)) {
                    Activity activity = ActivityManager.getInstance().currentActivity();
                    if (activity == null || !(activity instanceof BaseFragmentActivity)) {
                        CustomToastView.showToastView("");
                        return;
                    }
                    BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                    RoomUtils.prepareEnterRoomDefault(fragmentActivity, false,
                            RoomUtils.MatchSource.SINGLEBATTLE,
                            -1,
                            null,
                            false,
                            0,
                            new RoomUtils.RoomActionCallback() {
                                @Override
                                public void onSameRoom() {

                                }

                                @Override
                                public void onProceed() {
                                    // When the update check reports an update is needed, matching
                                    // waits until GameUpdateDialog reports success. Otherwise
                                    // matching starts at once with the chosen mode id and match
                                    // strategy id.
                                    if (GameDownloadUtil.needsTclsUpdate(gameId)) {
                                        GameUpdateDialog.showDialog(fragmentActivity, gameId, new GameUpdateDialog.OnUpdateSuccessListener() {
                                            @Override
                                            public void onGameUpdateSuccess() {
                                                SingleBattleMatchFragment.startMatch(fragmentActivity, gameId, modeConf.getModeId(), modeConf.getMatchStrategyId(), sceneType);
                                            }
                                        });
                                    } else {
                                        SingleBattleMatchFragment.startMatch(fragmentActivity, gameId, modeConf.getModeId(), modeConf.getMatchStrategyId(), sceneType);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    // A mode id of 0 or more becomes a match parameter, so mode 3 yields
                    // setModeId(3); a negative id such as -1 yields an empty GamePara. The room is
                    // created for the mode's own game id, not the outer gameId.
                    Common.GamePara gamePara = modeConf.getModeId() >= 0 ?
                            Common.GamePara.newBuilder().setMatchGamePara(Common.ChatMatchGamePara.newBuilder().setModeId(modeConf.getModeId()).build()).build() :
                            Common.GamePara.newBuilder().build();
                    enterAnchorGameRoom(modeConf.getGameId(), gamePara, true, enterRoomPath, launchSource);
                }
            }
        };

        // The dialog needs a live activity, so the flow stops here with a toast if there is none.
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            CustomToastView.showToastView("");
            return;
        }
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // Falls back to an empty title when the game has no cached configuration.
        String gameName = gameConf != null ? gameConf.getGameName() : "";
        GameModeSelectDialog.show3(activity, gameName, modeList, true, modeListener);
    }

    /**
     * After prepareEnterRoomDefault proceeds, asks RoomUtils.createChatGameRoom to create the
     * room, then opens the anchor room fragment for the returned room id. The empty onError means
     * a failed creation opens nothing.
     */
    private static void enterAnchorGameRoom(int gameId, Common.GamePara gamePara, boolean isMatchGame, EnterRoomPath enterRoomPath, ChatGameLaunchSource launchSource) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity == null || !(activity instanceof BaseFragmentActivity)) {
            CustomToastView.showToastView("");
            return;
        }
        BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;

        RoomUtils.prepareEnterRoomDefault(fragmentActivity, false,
                RoomUtils.MatchSource.ANCHOR,
                -1,
                null,
                false,
                0,
                new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onSameRoom() {

                    }

                    @Override
                    public void onProceed() {
                        RoomUtils.createChatGameRoom(fragmentActivity, gameId, gamePara, enterRoomPath, launchSource, new IResultListener() {
                            @Override
                            public void onSuccess(Object nextMessage) {
                                // The success value is expected to be an
                                // EnterChatRoomRequestBase.ResponseInfo.
                                EnterChatRoomRequestBase.ResponseInfo responseInfo = (EnterChatRoomRequestBase.ResponseInfo) nextMessage;
                                // Game id 0, or a room owner whose game exit value is not 1, opens
                                // the room plainly. Otherwise the room opens with the game id and
                                // GamePara; for example, game id 5 with game exit 1 takes the
                                // second call.
                                if (gameId == 0 || responseInfo.response.getRoomInfo().getOwnerInfo().getGameExit() != 1) {
                                    StartFragment.launchAnchorRoomFragment(responseInfo.response.getRoomInfo().getRoomId(), null, fragmentActivity);
                                } else {
                                    StartFragment.launchAnchorRoomFragment(responseInfo.response.getRoomInfo().getRoomId(), null, fragmentActivity, true, gameId, gamePara);
                                }
                            }

                            @Override
                            public void onError(int errno, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
