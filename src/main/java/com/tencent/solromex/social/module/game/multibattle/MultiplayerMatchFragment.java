/*
 * A fragment that shows multiplayer matchmaking progress and, once a match is made, hands off to
 * the game launch. The static launchMatch path packs the game id, mode id, resume flag and route
 * expiry into a Bundle, preloads the game and starts GameMatchActivity, and readArguments reads
 * those keys back. In direct mode the fragment asks the server to match one player, optionally
 * after a payment dialog, and then polls the route info when the match expiry passes. In room mode
 * it registers matchCallback with AnchorRoomManager. Results from the route poll, the room
 * callback or a pushed CBattleInitInfo event all reach matchView.onMatchResult at most once. The
 * view then calls back onBattleInfoReady, which launches the game and arranges for the fragment to
 * finish, while the static flags and needFinishCalled track launch state and ensure a single
 * finish.
 */
package com.tencent.solromex.social.module.game.multibattle;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.guide.CheckNewbieIGuideViewStatusEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.NetworkChangedReceiver;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.CancelMatchOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.CancelMatchOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.MatchOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.MatchOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.GameMatchActivity;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.game.view.MultiplayerMatchView;
import com.tencent.solromex.social.module.game.widget.GamePaymentConfirmFullDialog;
import com.tencent.solromex.social.module.multiprocess.handler.PreLoadRemoteOpHandler;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 匹配
 */
public class MultiplayerMatchFragment extends BaseTitleBarFragment {
    /**
     * Filled in by the generated ViewBinder and nulled on unbind, so callbacks that may run late
     * check these for null.
     */
    @Bind(R.id.multibattle_match_bg)
    ImageView matchBg;
    @Bind(R.id.multibattle_match_status_txt)
    TextView         matchStatusTxt;
    @Bind(R.id.multibattle_match_status_subtxt)
    TextView         matchStatusSubtxt;
    @Bind(R.id.time)
    TextView         timeText;
    @Bind(R.id.time_container)
    LinearLayout     timeContainer;
    @Bind(R.id.multibattle_match_tips_txt)
    TextView         matchTip;
    @Bind(R.id.multibattle_match_view)
    MultiplayerMatchView matchView;
    /**
     * Looked up in readArguments and may be null, in which case the camp configuration of
     * matchView is skipped.
     */
    GameModeConfOuterClass.GameModeConf       gameModeConf;
    int                                       gameId;
    int                                       gameModeId;
    /**
     * Only timeTicker changes this, one step per tick, so restarting the timer continues counting
     * from the previous value.
     */
    long                                      elapsedSeconds = 0;
    /**
     * These three flags are static and shared by every instance. launching is set by launchMatch
     * and cleared once async loading starts or on destroy, inflated is true from inflation until
     * doWhenDestroy, and matchSucceeded is set when a result arrives and cleared at launch or
     * destroy.
     */
    public static boolean inflated = false;
    public static boolean launching = false;
    public static boolean matchSucceeded = false;
    /**
     * True when started through tryResumeRoom, in which case no payment dialog and no new match
     * request are made; the fragment only waits until routeExpireTimestamp and then checks the
     * route.
     */
    private boolean                           loginResume    = false;
    /**
     * Compared directly against TimeUtils.getCurrentServerTime in milliseconds when resuming.
     */
    private long routeExpireTimestamp;
    /**
     * Set when the match request fails with one of the two codes logged as send timeout or no
     * network; updateTimeText reads it to retry the route query and isReconnecting reads it to
     * show the reconnect state.
     */
    private boolean networkTimedOut;
    /**
     * Milliseconds when that network failure happened; reset to 0 once the delayed retry has been
     * posted so it fires only once.
     */
    private long    networkTimeoutStart;
    /**
     * Mirrors the network state: set from an empty network type at load time and from every
     * NetworkChangedEvent afterwards.
     */
    private boolean       networkUnavailable;
    /**
     * Fixed when the fragment is constructed: ROOM_MATCH if the anchor room already has a game
     * round, DIRECT_MATCH otherwise.
     */
    MultiplayerMatchFragment.MatchMode matchMode = AnchorRoomManager.getInstance().hasGameRound() ? MultiplayerMatchFragment.MatchMode.ROOM_MATCH : MultiplayerMatchFragment.MatchMode.DIRECT_MATCH;
    /**
     * Wall-clock milliseconds of the last route query; isReconnecting treats more than 5000 ms
     * since then as reconnecting.
     */
    private long                           routeRequestTime;
    /**
     * Set only in direct mode once a battle is known; while non-null, cancel requests are ignored
     * and onBattleInfoReady can launch the game.
     */
    Common.CBattleInitInfo                  directMatchBattleInitInfo;
    /**
     * Set by prepareFinish before the game launches; the next time the fragment becomes visible it
     * finishes itself.
     */
    private boolean                         needFinishOnResume = false;
    /**
     * Guards applyBattleInitInfo so the view receives a match result only once, even if both the
     * route poll and a pushed event deliver one.
     */
    boolean matchViewUpdated = false;
    /**
     * Built lazily on the first cancel while reconnecting and reused; dismissed and cleared in
     * doWhenDestroy.
     */
    private ApolloDialog                   reconnectDialog;

    /**
     * Resumes a match after login unless the top fragment is already a battle page or a single or
     * multiplayer match page, which avoids stacking a second match screen. A null activity is only
     * logged.
     */
    public static void tryResumeRoom(int gameId, int gameModeId, long expireTPimestamp, BaseFragmentActivity activity) {
        if (activity == null) {
            Logger.i("MultiPlayerMatchFragment", "tryLoginResumeRoom with null activity");
            return;
        }
        BaseFragment fragment = activity.getTopFragment();
        if (fragment instanceof BattleGameFragment) {
            Logger.e("MultiPlayerMatchFragment", "curPage BattleGameFragment");
            return;
        }

        if (fragment instanceof SingleBattleMatchFragment) {
            Logger.e("MultiPlayerMatchFragment", "curPage SingleBattleMatchFragment");
            return;
        }

        if (fragment instanceof MultiplayerMatchFragment) {
            Logger.e("MultiPlayerMatchFragment", "curPage MultiplayerMatchFragment");
            return;
        }

        Logger.i("MultiPlayerMatchFragment", "resumeSingleBattleGame gotoMatch");
        launchMatch(gameId, gameModeId, true, expireTPimestamp, activity);
    }

    /**
     * Starts a fresh match: not a resume, with no expiry timestamp.
     */
    public static void gotoMatch(int gameId, int gameModeId, BaseFragmentActivity activity) {
        launchMatch(gameId, gameModeId, false, 0, activity);
    }

    /**
     * Shows an error toast and returns when activity is null. The activity start is posted to the
     * UI thread, so it runs after this method returns and after the game preload has been
     * requested.
     */
    private static void launchMatch(int gameId, int gameModeId, boolean isResume, long expireTimestamp, BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        launching = true;
        Bundle bundle = new Bundle();
        bundle.putInt("key_game_mode_id", gameModeId);
        bundle.putInt("key_game_id", gameId);
        bundle.putBoolean("key_login_resume", isResume);
        bundle.putLong("route_expire_timestamp", expireTimestamp);
        SolromexGameActivity.launchPreLoadGame(activity, gameId);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                GameMatchActivity.startMultiplayer(activity, bundle);
            }
        });
    }


    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Marks the static inflated flag for other code; doWhenDestroy clears it.
        inflated = true;
        View view = inflater.inflate(R.layout.fragment_multibattle_match, container, false);
        return view;
    }

    @Override
    protected void initTitleBar() {

        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
        getTitleBar().setTitleWithAlign("游戏匹配", TextProp.Align.CENTER_X, ResUtils.getColor(R.color.color_9));
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // Keys must match the ones written in launchMatch; an absent key reads as 0 or false.
        gameId = arguments.getInt("key_game_id");
        gameModeId = arguments.getInt("key_game_mode_id");
        loginResume = arguments.getBoolean("key_login_resume", false);
        routeExpireTimestamp = arguments.getLong("route_expire_timestamp");
        gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, gameModeId);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // The game name title and background are set only when a cached game config exists. In
        // room mode a non-owner loses the back button, matching onCancelClicked, where only the
        // owner may cancel.
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        if (gameConf != null) {
            getTitleBar().setTitleWithAlign(gameConf.getGameName(), TextProp.Align.CENTER_X, ResUtils.getColor(R.color.color_9));
            if (matchMode == MultiplayerMatchFragment.MatchMode.ROOM_MATCH && !AnchorRoomManager.getInstance().isRoomOwner()) {
                getTitleBar().setLeftButtonVisible(View.INVISIBLE);
            }
            GlideUtils.load(CDNConstant.getCompleteUrl(gameConf.getMatchBg()))
                    .placeholder(R.drawable.zennoren_image_loading)
                    .error(R.drawable.zennoren_image_loading).into(matchBg);
        }

        // matchView reports two stages: onMatchSuccess stops the elapsed timer and shows the
        // success text, and onBattleInfoReady launches the game for the current mode.
        matchView.setMatchViewCallback(new MultiplayerMatchView.MatchViewCallback() {
            @Override
            public void onMatchSuccess() {
                stopTimer();
                matchStatusTxt.setText("匹配成功");
                matchStatusSubtxt.setText("游戏即将开始");
            }

            @Override
            public void onBattleInfoReady(Common.CBattleInitInfo battleInitInfo) {
                // prepareFinish runs first so that timers, callbacks and the event subscription
                // are gone before the game takes over, and so that the fragment closes when it
                // becomes visible again.
                prepareFinish();
                switch (matchMode) {
                    case DIRECT_MATCH:
                        // Starts as true so that a missing directMatchBattleInitInfo also ends in
                        // finishSelfNow instead of leaving the match page open.
                        boolean launchError = true;
                        matchSucceeded = false;
                        if (directMatchBattleInitInfo != null) {
                            Logger.i("MultiPlayerMatchFragment", "onMatchAnimateEnd enterGameStatus&launchGame");
                            // Registers the battle with SingleBattleRoomManager, built from this
                            // fragment's game and mode ids and the stored battle info, before
                            // launching the game.
                            SingleBattleRoomManager.getInstance().enterGameStatus(Common.CBattleRouteInfo.newBuilder().setGameId(gameId).setModeId(gameModeId).setBattleInitInfo(directMatchBattleInitInfo).setMatchType(1).build());
                            BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                            launchError = !SingleBattleMatchFragment.launchGame(activity, directMatchBattleInitInfo.getMatchResult().getGameId(), directMatchBattleInitInfo, false);
                        }
                        if (launchError) {
                            Logger.e("MultiPlayerMatchFragment", "launchGame error finishMatchFragment DIRECT_MATCH directMatchBattleInitInfo is " + (directMatchBattleInitInfo != null ? "not null" : "null"));
                            finishSelfNow();
                        }
                        return;
                    case ROOM_MATCH:
                        // Room mode delegates the launch to MatchLogic; a false result finishes
                        // the fragment at once.
                        boolean isSuccess = MatchLogic.launchGame(mActivity);
                        matchSucceeded = false;
                        if (!isSuccess) {
                            Logger.e("MultiPlayerMatchFragment", "launchGame error finishMatchFragment ROOM_MATCH");
                            finishSelfNow();
                        }
                        return;
                }

            }
        });

        // Skipped when the mode config could not be found in readArguments.
        if (gameModeConf != null) {
            matchView.applyCampConfig(GameModeConfigUtil.isSupportRoomTeam(gameModeConf), gameModeConf.getMatchCampId());
        }

        String tip = ConfigUtil.getRandomMatchTip(gameId);
        // An empty tip hides the text view with INVISIBLE, so its layout space is kept.
        if (!TextUtils.isEmpty(tip)) {
            matchTip.setVisibility(View.VISIBLE);
            matchTip.setText(tip);
        } else {
            matchTip.setVisibility(View.INVISIBLE);
        }
        // Posted to the view's queue so that it runs later on the UI thread, after the current
        // layout work, when the title bar height can be read.
        matchBg.post(() -> MultiplayerMatchFragment.this.adjustBgMargin());
    }

    private void adjustBgMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) matchBg.getLayoutParams();
        // A negative top margin equal to the converted title bar height plus one moves the
        // background up under the transparent title bar set in initTitleBar.
        lp.topMargin = -VitualDom.getPixelInt(getTitleBar().getTitleBarHeight() + 1);
        matchBg.setLayoutParams(lp);
    }

    @Override
    public void setIsLandscapeInner(boolean arg) {
        // Skips the base class work when the requested orientation already matches the current
        // one.
        if (getIsLandscape() == arg) {
            return;
        }
        super.setIsLandscapeInner(arg);
    }

    @Override
    public boolean getIsLandscape() {
        // Any orientation other than portrait, including an undefined one, counts as landscape.
        return ResUtils.getOrientation() != Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle
            savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // An empty network type string is taken as no network until a NetworkChangedEvent says
        // otherwise.
        networkUnavailable = TextUtils.isEmpty(NetworkChangedReceiver.getNetworkType(activity));

        launching = false;

        switch (matchMode) {
            case DIRECT_MATCH:
                // pair.first tells whether the mode is paid, and the whole pair is passed to the
                // dialog as coin info. A resumed match skips the dialog because the match is
                // already under way.
                Pair pair = ConfigUtil.getPaidModePair(gameId, gameModeId);
                if ((Boolean) pair.first && !loginResume) {
                    GamePaymentConfirmFullDialog gamePaymentConfirmDialog = new GamePaymentConfirmFullDialog.Builder(getContext())
                            .setConfirmButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startMatch();
                                }
                            })
                            .setCancelButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining payment closes the page and drops the game preload
                                    // started in launchMatch.
                                    finishSelf();
                                    PreLoadRemoteOpHandler.cancelPreload();
                                }
                            })
                            .setGameId(gameId)
                            .setCoinInfo(pair)
                            .create();
                    gamePaymentConfirmDialog.show();
                } else {
                    startMatch();
                }
                break;
            case ROOM_MATCH:
                // Room mode gets its updates through matchCallback; doWhenDestroy removes it
                // again.
                AnchorRoomManager.getInstance().addMatchCallback(matchCallback);
                MatchLogic.requestMatchData();
                break;
        }
    }

    private void startMatch(){
        // Shows the local user as the only match participant right away, and through
        // onMatchUsersUpdated this also starts the elapsed timer.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        List<Common.CMatchUserInfo> matchUserInfoArrayList = new ArrayList<Common.CMatchUserInfo>(1);
        matchUserInfoArrayList.add(Common.CMatchUserInfo.newBuilder().setIsAi(0).setUid(allUserInfoModel.uid).setCampId(0).setGradeScore(-1).build());
        matchCallback.onMatchUsersUpdated(matchUserInfoArrayList);
        if (!loginResume) {
            final int currentGameId = gameId;
            // Sends the single-player match request for the current game, mode and web version;
            // the response decides when the route is checked.
            MatchOnePlayerRequestUtil.MatchOnePlayer(currentGameId, gameModeId, ConfigUtil.getGameWebVersion(gameId), 1, new IResultListener<MatchOnePlayerRequestBase.ResponseInfo>() {


                @Override
                public void onSuccess(MatchOnePlayerRequestBase.ResponseInfo responseInfo) {
                    // Ignores a response that arrives after the fragment has finished or detached.
                    if (needFinishCalled || !isAdded()) {
                        return;
                    }
                    // Server expiry in seconds is turned into milliseconds plus a 5000 ms margin.
                    // Example: an expiry of 100 gives 105000; at server time 102000 the route
                    // check is posted to run after 3000 ms.
                    long expireTimestamp = 5 * 1000l + responseInfo.response.getExpireTimestamp() * 1000L;
                    if (TimeUtils.getCurrentServerTime() <= expireTimestamp) {
                        // Removing first ensures only one routeInfoChecker is pending on the
                        // handler.
                        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
                        HandlerFactory.getHandler("handler_thread_ui").postDelayed(routeInfoChecker, expireTimestamp - TimeUtils.getCurrentServerTime());
                    } else {
                        matchCallback.onTimeout();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // The two codes logged as send timeout or no network do not end the match;
                    // updateTimeText retries the route query 10 s later.
                    if (errorCode == -8020 || errorCode == -8000) {
                        Logger.e("MultiPlayerMatchFragment", "doStartMatch err - NetworkSendDataTimeout or NoNetwork");
                        networkTimeoutStart = System.currentTimeMillis();
                        networkTimedOut = true;
                        return;
                    } else if (errorCode == 116) {
                        Logger.e("MultiPlayerMatchFragment", "startMatch err - kErrCodeUserInBattleGaming");
                        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
                        HandlerFactory.getHandler("handler_thread_ui").post(routeInfoChecker);
                        return;
                    } else if (errorCode == 2300008) {
                        CMatchProtocolUtil.doWhenGameVersionLowError(currentGameId);
                    }else if(errorCode == 2300007){
                        CustomToastView.showToastView(message);
                    }

                    // Code -8002 is reported as a timeout; every other code that reaches here is
                    // reported as a match failure.
                    if (errorCode == -8002) {
                        matchCallback.onTimeout();
                    } else {
                        matchCallback.onError2(errorCode);
                    }

                }


            });
        } else {
            // On resume the caller's expiry is used as-is, with no extra margin, and the route
            // check is scheduled for that moment.
            if (TimeUtils.getCurrentServerTime() <= routeExpireTimestamp) {
                HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
                HandlerFactory.getHandler("handler_thread_ui").postDelayed(routeInfoChecker, routeExpireTimestamp - TimeUtils.getCurrentServerTime());
            } else {
                matchCallback.onTimeout();
            }
        }
    }

    /**
     * Queries the server for the user's current route. Only a route status of 5 that carries
     * battle init info counts as a match; any other reply or any error is reported as a timeout.
     * The request time is recorded first so that isReconnecting can detect a slow reply.
     */
    Runnable routeInfoChecker = new Runnable() {
        @Override
        public void run() {
            routeRequestTime = System.currentTimeMillis();
            GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo responseInfo) {
                    Logger.i("MultiPlayerMatchFragment", "online route info suc");
                    Common.OnlineRouteInfo onlineRouteInfo = responseInfo.response.getRouteInfo();
                    if (onlineRouteInfo != null && onlineRouteInfo.getRouteStatus() == 5 && onlineRouteInfo.getBattleRouteInfo() != null && onlineRouteInfo
                            .getBattleRouteInfo()
                            .getBattleInitInfo() != null) {
                        Logger.i("MultiPlayerMatchFragment", "online route info, has BattleInitInfo");
                        Common.CBattleInitInfo battleInitInfo = onlineRouteInfo.getBattleRouteInfo().getBattleInitInfo();
                        // Prefetches profiles for every user in the match result so the match view
                        // can show them; nothing is fetched for an empty list.
                        if (battleInitInfo != null && battleInitInfo.hasMatchResult()) {
                            // 拉取玩家数据
                            List<Long> uidList = new ArrayList<Long>();
                            for (int idx = 0; idx < battleInitInfo.getMatchResult().getUserListCount(); ++idx) {
                                uidList.add(battleInitInfo.getMatchResult().getUserList(idx).getUid());
                            }
                            if (uidList.size() > 0) {
                                UserInfoManager.fetchUserInfoList(uidList, null);
                            }
                        }
                        // Only direct mode stores the battle info here; room mode launches through
                        // MatchLogic instead.
                        if (matchMode == MultiplayerMatchFragment.MatchMode.DIRECT_MATCH) {
                            directMatchBattleInitInfo = battleInitInfo;
                        }
                        // Wrapped in a ChatMatchResultAction so that the result takes the same
                        // onFinished path as room-mode results.
                        matchCallback.onFinished(Chat.ChatMatchResultAction.newBuilder().setBattleInitInfo(battleInitInfo).build());
                    } else {
                        matchCallback.onTimeout();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    Logger.i("MultiPlayerMatchFragment", "online route info fail");
                    matchCallback.onTimeout();
                }
            });
        }
    };

    /**
     * Each tick advances the counter, redraws the time text and schedules the next tick one second
     * later, but only while the fragment is still added; stopTimer removes a pending tick.
     */
    Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            MultiplayerMatchFragment.this.elapsedSeconds++;
            updateTimeText();
            if (MultiplayerMatchFragment.this.isAdded()) {
                ThreadPool.postUIDelayed(MultiplayerMatchFragment.this.timeTicker, 1000);
            }
        }
    };

    /**
     * Used by both modes: in direct mode it is called from this fragment's own requests and
     * events, in room mode by AnchorRoomManager.
     */
    MatchLogic.MatchCallback matchCallback = new MatchLogic.MatchCallback() {
        @Override
        public void onMatchUsersUpdated(List<Common.CMatchUserInfo> userList) {
            if (matchView != null) {
                matchView.setMatchUsers(userList);
            }
            // startTimer removes any pending tick before running one, so repeated user updates
            // never make the timer tick twice per second.
            startTimer();
        }

        @Override
        public void onCancelled() {
            // finishOnce comes first, so the page closes even if reset or preload cancellation is
            // reached more than once.
            finishOnce();
            if (matchView != null) {
                matchView.onMatchReset();
            }
            PreLoadRemoteOpHandler.cancelPreload();
        }

        @Override
        public void onFinished(Chat.ChatMatchResultAction result) {
            // The flag is set even when matchView is already null, but in that case the view is
            // not updated.
            MultiplayerMatchFragment.matchSucceeded = true;
            if (matchView != null) {
                applyBattleInitInfo(result.getBattleInitInfo());
            }
        }

        @Override
        public void onTimeout() {
            Logger.e("MultiPlayerMatchFragment", "onMatchTimeOut");
            // Example: with no cached config, or an associated game id of 0,
            // isAssociatedGameSingle stays false and the plain timeout toast is shown.
            int associatedGameId = 0;
            boolean isAssociatedGameSingle = false;
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
            if (gameListConf != null) {
                associatedGameId = gameListConf.getAssociatedGameId();
            }
            if (associatedGameId > 0) {
                isAssociatedGameSingle = ConfigUtil.isSingleGame(associatedGameId);
            }
            // The single-player dialog is offered only in direct mode, when not reconnecting and
            // when the associated game is configured as single-player.
            if (!isReconnecting() && isAssociatedGameSingle && matchMode == MultiplayerMatchFragment.MatchMode.DIRECT_MATCH) {
                showAssociateConsoleDialog(associatedGameId);
            } else {
                CustomToastView.showToastView("匹配超时");
                finishOnce();
            }

            // The preload is cancelled on either branch, including when the dialog is shown.
            PreLoadRemoteOpHandler.cancelPreload();
        }

        @Override
        public void onError2(int errCode) {
            // Code 1100003 gets its own toast; any other code gets a generic failure toast, with
            // the code appended only in debug mode.
            if (errCode != 1100003) {
                CustomToastView.showToastView("匹配失败" + (SocialUtil.isRealDebugMode() ? ("\nDebug才弹的错误码：" + errCode) : ""));
            } else {
                CustomToastView.showToastView("乐贝不足");
            }
            finishOnce();
            PreLoadRemoteOpHandler.cancelPreload();
        }

        @Override
        public void onClose() {
            finishOnce();
        }
    };

    /**
     * Runs the destroy cleanup early (timer, room callback, pending route check, dialog, static
     * flags) and stops event delivery; a failure to unregister is only logged.
     */
    private void prepareFinish() {

        doWhenDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e("MultiPlayerMatchFragment", "setWaitingFinishSelf unregisterEventBus", e);
        }

        // Read by doWhenVisibleChanged, so the fragment closes once it is shown again after the
        // game.
        needFinishOnResume = true;

    }

    private void finishSelfNow() {
        // Clears the flag first so that a later visibility change does not try to finish again.
        needFinishOnResume = false;
        finishOnce();
    }

    @Override
    public void doWhenVisibleChanged(boolean arg) {
        super.doWhenVisibleChanged(arg);
        // Only a change to visible with the pending flag set finishes the fragment.
        if (arg) {
            if (needFinishOnResume) {
                Logger.e("MultiPlayerMatchFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
                finishSelfNow();
            }
        }
    }


    @Override
    protected void registerDBObservers() {
        // no op
    }

    @Override
    protected void unRegisterDBObservers() {
        // no op
    }


    /**
     * EventBus delivers this on the main thread. An event without a flag is ignored, and a game id
     * mismatch is only logged, so processing goes on. Any event that gets past the flag check
     * cancels the pending route poll, since this event already carries the outcome. An unknown
     * flag number makes forNumber return null and lands in the last branch with -10001.
     */
    public void onEventMainThread(Common.CBattleInitInfo battleInitInfo) {
        Common.BattleInitFlag battleInitFlag = Common.BattleInitFlag.forNumber(battleInitInfo.getFlag());
        Logger.e("MultiPlayerMatchFragment", "Event CBattleInitInfo, flag = " + battleInitFlag);
        if (!battleInitInfo.hasFlag()) {
            Logger.e("MultiPlayerMatchFragment", "battleInitInfo do not has flag");
            return;
        }
        if (gameId != battleInitInfo.getMatchResult().getGameId()) {
            Logger.e("MultiPlayerMatchFragment", "battleInitInfo gameId not match");
        }
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
        if (battleInitFlag == Common.BattleInitFlag.kBattleInitFlagDone) {
            if (matchView != null) {
                matchSucceeded = true;
                directMatchBattleInitInfo = battleInitInfo;
                applyBattleInitInfo(battleInitInfo);
            }
        } else if (battleInitFlag == Common.BattleInitFlag.kBattleInitFlagFail) {
            matchCallback.onError2(-10000);
        } else if (battleInitFlag == Common.BattleInitFlag.kBattleInitFlagTimeOut) {
            matchCallback.onTimeout();
        } else {
            matchCallback.onError2(-10001);
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent e) {
        // The flag simply follows the event, so isReconnecting clears again when the network comes
        // back, unless another reason still applies.
        if (!e.mIsNetAvaliable) {
            networkUnavailable = true;
        } else {
            networkUnavailable = false;
        }
    }

    /**
     * Both onFinished and the pushed event can deliver a result; whichever comes first drives the
     * view, and later ones are dropped.
     */
    private void applyBattleInitInfo(Common.CBattleInitInfo battleInitInfo) {
        if (matchViewUpdated) {
            return;
        }
        matchViewUpdated = true;
        matchView.onMatchResult(battleInitInfo);
    }

    @Override
    protected boolean onBackPressed() {
        onCancelClicked();
        return true;
    }

    /**
     * Example: a route query sent at 10000 ms and still counted at 15001 ms gives 5001 > 5000, so
     * the UI shows the reconnect state.
     */
    private boolean isReconnecting() {
        return networkTimedOut || networkUnavailable || (routeRequestTime > 0 && (System.currentTimeMillis() - routeRequestTime > 5000));
    }

    private void onCancelClicked() {
        switch (matchMode) {
            case DIRECT_MATCH:
                // Once battle info exists the match cannot be cancelled, because the game launch
                // is already under way.
                if (directMatchBattleInitInfo != null) {
                    Logger.e("MultiPlayerMatchFragment", "cancelMatch but already matched!");
                    return;
                }

                if (isReconnecting()) {
                    // While reconnecting the user must confirm before leaving; the negative button
                    // does nothing further.
                    if (reconnectDialog == null) {
                        reconnectDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                .setMessage("当前正在匹配重连中，是否离开？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelMatchRequest();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                    }
                    reconnectDialog.show();
                } else {
                    cancelMatchRequest();
                }
                break;
            case ROOM_MATCH:
                // In room mode only the owner can stop the game logic; everyone else gets a toast.
                if (AnchorRoomManager.getInstance().isRoomOwner()) {
                    AnchorRoomManager.getInstance().stopGameLogic();
                } else {
                    CustomToastView.showToastView("房主才能取消匹配哦");
                }
                break;
        }
    }

    private void cancelMatchRequest() {
        // The local cancel (finish, view reset, preload cancellation) happens before the server
        // request, whose success and failure are both ignored.
        matchCallback.onCancelled();
        CancelMatchOnePlayerRequestUtil.CancelMatchOnePlayer(gameId, gameModeId, new IResultListener<CancelMatchOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelMatchOnePlayerRequestBase.ResponseInfo responseInfo) {
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    public void doWhenDestroy() {
        inflated = false;
        matchSucceeded = false;
        launching = false;
        stopTimer();
        switch (matchMode) {
            case ROOM_MATCH:
                // Only room mode registered matchCallback with AnchorRoomManager.
                AnchorRoomManager.getInstance().removeMatchCallback(matchCallback);
                break;
        }
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }

        // Posted on every call, asking listeners to recheck newbie guide visibility.
        EventBus.getDefault().post(new CheckNewbieIGuideViewStatusEvent());
    }

    /**
     * Set by finishOnce and also checked by the match request's success handler to ignore late
     * responses.
     */
    boolean needFinishCalled = false;

    /**
     * Shows the time container in place of the subtitle and runs one tick at once, so the counter
     * advances immediately.
     */
    public void startTimer() {
        if (timeContainer != null) {
            timeContainer.setVisibility(View.VISIBLE);
        }
        if (matchStatusSubtxt != null) {
            matchStatusSubtxt.setVisibility(View.INVISIBLE);
        }
        ThreadPool.removeUICallback(timeTicker);
        timeTicker.run();
    }

    /**
     * Reverses startTimer: hides the time container, shows the subtitle and removes any pending
     * tick.
     */
    public void stopTimer() {
        if (timeContainer != null) {
            timeContainer.setVisibility(View.INVISIBLE);
        }
        if (matchStatusSubtxt != null) {
            matchStatusSubtxt.setVisibility(View.VISIBLE);
        }
        ThreadPool.removeUICallback(timeTicker);
    }

    private void updateTimeText() {
        // Does nothing once the fragment is detached or the time view is gone or detached from its
        // window.
        if (!isAdded() || timeText == null || !timeText.isAttachedToWindow()) {
            return;
        }
        // Example: a network failure at 0 ms triggers a route query on the first tick at or after
        // 10000 ms; resetting the start to 0 stops further retries for that failure.
        if (networkTimedOut && (networkTimeoutStart > 0) && (System.currentTimeMillis() - networkTimeoutStart >= 10 * 1000)) {
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(routeInfoChecker);
            HandlerFactory.getHandler("handler_thread_ui").post(routeInfoChecker);
            networkTimeoutStart = 0;
        }
        // The reconnect text and error icon replace the plain seconds count while isReconnecting
        // holds.
        if (isReconnecting()) {
            timeText.setText("网络异常，正在重连中…" + elapsedSeconds + "s");
            timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tongyong_daohang_network_error, 0, 0, 0);
        } else {
            timeText.setText(elapsedSeconds + "s");
            timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Returns finishSelf's result on the first call and false on every later call, so the many
     * exit paths close the page only once.
     */
    private boolean finishOnce() {
        if (!needFinishCalled) {
            needFinishCalled = true;
            return finishSelf();
        }
        return false;
    }


    /**
     * Both buttons finish the page at once: the positive one launches the associated single-player
     * game and the negative one jumps to another task tab.
     */
    private void showAssociateConsoleDialog(final int consoleGameId){
        Logger.i("MultiPlayerMatchFragment", "showAssociateConsoleGameDialog, consoleGameId = " + consoleGameId);
        new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("你可以试试单机版")
                .setMessage("暂时没有匹配到空闲玩家")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.i("MultiPlayerMatchFragment", "showAssociateConsoleGameDialog, launchConsole = " + consoleGameId);
                        finishSelfNow();
                        SolromexGameActivity.launchConsoleGame((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), consoleGameId);
                    }
                }).setNegativeButton("换个游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishSelfNow();
                        TaskJumpHelper.jump("kaiheiTab");
                    }
                }).create().show();
    }

    /**
     * Chosen once per fragment in the field initialiser of matchMode.
     */
    public enum MatchMode {
        ROOM_MATCH,
        DIRECT_MATCH;
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }
}
