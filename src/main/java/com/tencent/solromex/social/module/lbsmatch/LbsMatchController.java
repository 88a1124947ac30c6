/*
 * Runs a location-based two-player match on the client: it looks up the device position, asks the
 * server for a match, and then follows the resulting team through waiting, joined and success
 * states until a battle starts. Each transition goes through setState into a private MatchState.
 * Each team state starts a one-second Timer whose ticks are posted to the UI thread; they report
 * the remaining seconds to the LbsMatchListener and fail the match on expiry. Server pushes arrive
 * through the EventBus handlers registered in the constructor. A delayed timeoutRunnable falls
 * back to querying the online route when no team push arrives by the match expiry. The owner
 * creates the controller, calls onEnter, forwards back presses and UI actions, and calls destroy
 * to unregister and stop the timers and callbacks.
 */
package com.tencent.solromex.social.module.lbsmatch;

import android.app.Activity;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.lbsmatch.LbsMatchEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteTeamPlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteTeamPlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelLbsMatchRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelLbsMatchRequestUtil;
import com.tencent.solromex.social.core.protocol.request.cmatch.LbsMatchRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.LbsMatchRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.team.GetTeamDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.team.GetTeamDataRequestUtil;
import com.tencent.solromex.social.core.protocol.request.team.LeaveTeamRequestBase;
import com.tencent.solromex.social.core.protocol.request.team.LeaveTeamRequestUtil;
import com.tencent.solromex.social.core.protocol.request.team.TeamJoinGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.team.TeamJoinGameRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Cmatch;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Push;
import solromex.Team;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LbsMatchController {

    /**
     * Receives the UI-facing notifications. Every call site checks it for null, so with a null
     * listener the notifications are dropped and the state machine still runs.
     */
    private LbsMatchListener listener;

    /**
     * Teammate's user id, or 0 when getOtherUid or getOtherUidFromList finds no one but the
     * current user. It is sent with cancelInviteTeamPlayer and passed to the status callbacks.
     */
    private long otherUid;
    /**
     * Current game and mode. They change through setGameMode, which notifies the listener, or
     * directly from team data and init pushes; joinGame and cancelInviteTeamPlayer send them to
     * the server.
     */
    private int gameId;
    private int modeId;
    /**
     * Route of the team the match formed, set from the init push or from GetTeamData. joinGame and
     * leaveTeam send it, and it stays null until one of those sources sets it.
     */
    private Common.CTeamRouteInfo teamRouteInfo;
    /**
     * The resume type, resumeExpireTimeStamp and the two resume route infos come from the
     * constructor and are read only by onEnter. The expiry is compared directly with
     * TimeUtils.getCurrentServerTime, so it uses that millisecond scale.
     */
    private LbsMatchEvent.EventType resumeType;
    private long resumeExpireTimeStamp;
    private Common.CTeamRouteInfo resumeTeamRouteInfo;
    private Common.CBattleMatchRoutInfo resumeBattleMatchRouteInfo;
    /**
     * Starts at Normal and is changed only by setState.
     */
    private MatchState state = MatchState.Normal;

    /**
     * Countdown for the current team state. Each switch method that starts a countdown creates a
     * new pair, and cancelTimer clears both fields.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Becomes true once the team route is known, from an init push, a resume with a team, or the
     * online route query. While it is true, timeoutRunnable does nothing, so a late timeout cannot
     * fail a match that has already formed.
     */
    private boolean routeInfoReceived = false;

    private GameChooseDialog gameChooseDialog;
    /**
     * Stops joinGame from sending a second request while one is in flight, including the auto join
     * from the PlayerJoined countdown. It is cleared in both callbacks (in the success path only
     * when not destroyed) and in destroy.
     */
    private boolean joiningGame = false;
    /**
     * Set by destroy. The joinGame and GetTeamData success callbacks check it, so a late response
     * does not change state or call the listener.
     */
    private boolean destroyed = false;

    /**
     * Reason passed to onMatchError. LbsError means the location lookup failed. MatchError covers
     * failed requests, an unexpected team status, or a login status with no match. InitFlagError
     * covers failing init-push flags. TimeoutError means the route query found no team, and
     * TeamTimeout means a team countdown ran out.
     */
    public enum MatchFailReason {
        LbsError,
        MatchError,
        InitFlagError,
        TimeoutError,
        TeamTimeout,
    }

    /**
     * Registers with the EventBus at once, so pushes can reach onEventMainThread before onEnter
     * runs. The resume arguments are only stored here; onEnter acts on them.
     */
    public LbsMatchController(LbsMatchListener listener, LbsMatchEvent.EventType resumeType, long expireTimeStamp, Common.CTeamRouteInfo teamRouteInfo, Common.CBattleMatchRoutInfo battleMatchRouteInfo) {
        EventBus.getDefault().register(this);
        this.listener = listener;
        this.resumeType = resumeType;
        this.resumeExpireTimeStamp = expireTimeStamp;
        this.resumeTeamRouteInfo = teamRouteInfo;
        this.resumeBattleMatchRouteInfo = battleMatchRouteInfo;

        Logger.i("LbsMatchController", "init - " + this);
    }

    /**
     * Undoes the constructor registration and stops the countdown timer, the delayed timeout and
     * the game chooser dialog. Requests already sent can still answer, and only the joinGame and
     * GetTeamData success paths check destroyed.
     */
    public void destroy() {
        Logger.e("LbsMatchController", "destroy - " + this);
        EventBus.getDefault().unregister(this);
        destroyed = true;
        joiningGame = false;
        cancelTimer();
        removeTimeoutCallback();
        dismissGameChooseDialog();
    }

    public void onEnter() {
        Logger.i("LbsMatchController", "doWhenEnter - mResumeType = " + resumeType + ", mState = " + state);
        // No new match request is sent in this branch; only the Matching state and the delayed
        // timeout are restored.
        if (resumeType == LbsMatchEvent.EventType.LoginResumeNormal) {
            setState(MatchState.Matching);
            removeTimeoutCallback();
            // Delay = stored expiry − current server time + 3000 ms. For example, an expiry 20000
            // ms ahead gives a delay of 23000 ms, and an expiry already past gives a shorter
            // delay.
            ThreadPool.postUIDelayed(timeoutRunnable, resumeExpireTimeStamp - TimeUtils.getCurrentServerTime() + 3 * 1000);
        } else if (resumeType == LbsMatchEvent.EventType.LoginResumeMatchSuccess) {
            setState(MatchState.Matching);
            // Set before the team fetch, so a timeoutRunnable that fires meanwhile does nothing.
            routeInfoReceived = true;
            handleTeamRouteInfo(resumeTeamRouteInfo);
        } else if (resumeType == LbsMatchEvent.EventType.LoginResumeWaitingPlayer) {
            // The stored route info supplies the teammate and the game. setGameMode notifies the
            // listener only if these differ from the current values.
            Common.CBattleMatchRoutInfo battleMatchRouteInfo = resumeBattleMatchRouteInfo;
            otherUid = battleMatchRouteInfo.getLbsTeamPlayer();

            setGameMode(battleMatchRouteInfo.getGameId(), battleMatchRouteInfo.getModeId());
            switchToWaitingPlayerStatus(gameId, modeId, otherUid, resumeExpireTimeStamp);
        } else if (state == MatchState.Matching) {
            Logger.e("LbsMatchController", "doWhenEnter - but already macthing, maybe login resume");
        } else {
            startMatch();
        }
    }

    /**
     * Starts a fresh location lookup and match request whatever the current state, since
     * startMatch sets Matching again.
     */
    public void retryMatch() {
        startMatch();
    }

    /**
     * Sends the server request that undoes the current state, and never changes the state itself.
     * Returns true only in TeamSuccess. TeamPlayerExited sends the leave request and then the
     * cancel-invite request without waiting for the first to answer. Normal and MatchFail send
     * nothing and return false.
     */
    public boolean onBackPressed() {
        Logger.i("LbsMatchController", "doOnBackPressed, cutState - " + state);
        switch (state) {
            case Matching:
                cancelMatch();
                return false;
            case TeamNormal:
            case TeamPlayerJoined:
                leaveTeam();
                return false;
            case TeamWaitingPlayer:
                cancelInviteTeamPlayer();
                return false;
            case TeamPlayerExited:
                leaveTeam();
                cancelInviteTeamPlayer();
                return false;
            case TeamSuccess:
                return true;
            default:
                break;
        }
        return false;
    }

    //底下两个是UI相对应的动作请求
    public void joinGame() {
        Logger.i("LbsMatchController", "" + "joinGame, mIsJoiningGame = " + joiningGame + " mGameId = " + gameId + " mModeId = " + modeId);
        if (joiningGame) {
            return;
        }

        if (listener != null) {
            listener.showFullScreenLoading();
        }
        joiningGame = true;
        // The state is checked when the response arrives. If the other player had already joined,
        // success completes the team. Otherwise the controller waits for the other player until
        // the expiry that the response returns, given in seconds.
        TeamJoinGameRequestUtil.TeamJoinGame(teamRouteInfo, gameId, modeId, new IResultListener<TeamJoinGameRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(TeamJoinGameRequestBase.ResponseInfo response) {
                // After destroy, the response is dropped without hiding the loading or touching
                // the state.
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.hideFullScreenLoading();
                }
                joiningGame = false;
                if (state == MatchState.TeamPlayerJoined) {
                    switchToTeamSuccessStatus(gameId, modeId, otherUid);
                } else {
                    // Seconds scaled to ms, for example 120 → 120000, the scale the countdown
                    // compares with the server time.
                    switchToWaitingPlayerStatus(gameId, modeId, otherUid, response.response.getJoinExpireTimestamp() * 1000l);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.hideFullScreenLoading();
                }
                joiningGame = false;
                Logger.e("LbsMatchController", "TeamJoinGame error - errorCode: " + errorCode + " - " + message);

                // The error-code suffix is added only when SocialUtil.isRealDebugMode is true.
                CustomToastView.showToastView("加入失败" + (SocialUtil.isRealDebugMode() ? ("\nDebug错误码(" + errorCode + ")") : ""));
            }
        });
    }

    /**
     * The activity is cast to BaseFragmentActivity without a check, so it must be one. A pick only
     * updates gameId and modeId through setGameMode, and nothing is sent until joinGame. The
     * classic-mode flag and scene type from the chooser are ignored, and a pick with a null game
     * or mode config changes nothing.
     */
    public void openChangeGameDialog(Activity ac) {
        Logger.i("LbsMatchController", "openChangeGameDialog");
        gameChooseDialog = GameChooseDialog.showGameChooserForResult((BaseFragmentActivity) ac, new GameChooseView.GameClickListener() {
            @Override
            public void onGameClick(GameConf.GameListConf gameListConf, GameModeConfOuterClass.GameModeConf gameModeConf, boolean isClassicMode,
                                    Cmatch.InviteOnePlayerSceneType inviteOnePlayerSceneType) {
                if (gameListConf == null || gameModeConf == null) {
                    return;
                }
                Logger.i("LbsMatchController", "openChangeGameDialog  onGameClick - " + gameListConf.getGameId() + "_" + gameModeConf.getModeId() + " - " + gameListConf.getGameName());
                setGameMode(gameListConf.getGameId(), gameModeConf.getModeId());
            }
        });
    }

    /**
     * Called by destroy and when entering PlayerJoined or TeamSuccess. Exceptions from dismiss are
     * logged, not rethrown, and the field keeps its reference afterwards.
     */
    private void dismissGameChooseDialog() {
        if (gameChooseDialog != null && gameChooseDialog.isShowing()) {
            try {
                Logger.i("LbsMatchController", "dismissGameChooseDialog");
                gameChooseDialog.dismiss();
            } catch (Exception e) {
                Logger.e("LbsMatchController", "dismissGameChooseDialog error", e);
            }
        }
    }

    /**
     * Returns true only on an actual change, and cancels the countdown in that case. Setting the
     * same state again keeps the running timer and returns false; switchToMatchFailStatus uses
     * this return value to report a failure once.
     */
    private boolean setState(MatchState state) {
        if (this.state != state) {
            this.state = state;
            cancelTimer();
            return true;
        }
        return false;
    }

    /**
     * Two chained asynchronous steps: a location lookup, then the match request with that
     * position. The state is already Matching before either answers, so a back press during the
     * lookup sends a cancel.
     */
    private void startMatch() {
        Logger.i("LbsMatchController", "startMatch");
        setState(MatchState.Matching);
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(final Common.GeoPosition geoPosition) {

                // Only recent games with an available mode in the config are sent. With no recent
                // games, the list goes out empty.
                final List<Integer> gameIdList = new ArrayList<>();
                List<Integer> recentGameIdList = HomeDataManager.getInstance().getRecentGameList();
                if (recentGameIdList != null && recentGameIdList.size() > 0) {
                    for (Integer gameId : recentGameIdList) {
                        if (ConfigUtil.hasAvailableMode(gameId)) {
                            gameIdList.add(gameId);
                        }
                    }
                }
                Logger.i("LbsMatchController", "startMatch - " + geoPosition + " " + gameIdList);
                LbsMatchRequestUtil.LbsMatch(geoPosition, gameIdList, new IResultListener<LbsMatchRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(LbsMatchRequestBase.ResponseInfo response) {
                        // Falls back to an expiry 30 s from now when the response has no body;
                        // otherwise the server expiry in seconds is scaled to ms. The timeout
                        // fires 3 s after expiry, so an expiry 30000 ms away gives a delay of
                        // 33000 ms.
                        long matchExpireTimeStamp = TimeUtils.getCurrentServerTime() + 30000L;
                        if (response != null && response.response != null) {
                            matchExpireTimeStamp = response.response.getExpireTimestamp() * 1000L;
                        }
                        // Removing the old callback first leaves only one pending timeout when a
                        // match is retried.
                        removeTimeoutCallback();
                        ThreadPool.postUIDelayed(timeoutRunnable, matchExpireTimeStamp - TimeUtils.getCurrentServerTime() + 3 * 1000);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The logs name 117 as already in a team and 115 as already in a match.
                        // Instead of failing, the code runs timeoutRunnable at once to recover the
                        // existing route through the online route query.
                        if (errorCode == 117) {
                            Logger.e("LbsMatchController", "startMatch ERROR - kErrCodeUserInTeam");
                            if (SocialUtil.isRealDebugMode())
                                CustomToastView.showErrorToastView("Debug才弹的：不要重复发起匹配，已经在队伍中了");
                            timeoutRunnable.run();
                        } else if (errorCode == 115) {
                            Logger.e("LbsMatchController", "startMatch ERROR - kErrCodeUserInBattleMatch");
                            if (SocialUtil.isRealDebugMode())
                                CustomToastView.showErrorToastView("Debug才弹的：不要重复发起匹配，已经在匹配中了");
                            timeoutRunnable.run();
                        } else {
                            switchToMatchFailStatus(MatchFailReason.MatchError, errorCode, message);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // A location failure ends matching with LbsError before any match request is sent.
                switchToMatchFailStatus(MatchFailReason.LbsError, errorCode, message);
            }
        });
    }

    /**
     * The result is only logged; the state is left as it is.
     */
    private void cancelMatch() {
        Logger.i("LbsMatchController", "cancelMatch");
        CancelLbsMatchRequestUtil.CancelLbsMatch(new IResultListener<CancelLbsMatchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelLbsMatchRequestBase.ResponseInfo response) {
                Logger.i("LbsMatchController", "cancelMatch success");
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.e("LbsMatchController", "cancelMatch error: " + errorCode + " - " + message);
            }
        });
    }

    /**
     * Leaves the team held in teamRouteInfo. Like cancelMatch, it only logs the outcome.
     */
    private void leaveTeam() {
        Logger.i("LbsMatchController", "leaveTeam");
        LeaveTeamRequestUtil.LeaveTeam(teamRouteInfo, new IResultListener<LeaveTeamRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LeaveTeamRequestBase.ResponseInfo response) {
                Logger.i("LbsMatchController", "LeaveTeam success");
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.e("LbsMatchController", "LeaveTeam error: " + errorCode + " - " + message);
            }
        });
    }

    /**
     * Withdraws the invite for the stored game, mode and teammate, and only logs the outcome.
     */
    private void cancelInviteTeamPlayer() {
        Logger.i("LbsMatchController", "cancelInviteTeamPlayer");
        CancelInviteTeamPlayerRequestUtil.CancelInviteTeamPlayer(gameId, modeId, otherUid, new IResultListener<CancelInviteTeamPlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CancelInviteTeamPlayerRequestBase.ResponseInfo response) {
                Logger.i("LbsMatchController", "cancelInviteTeamPlayer success");
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.e("LbsMatchController", "cancelInviteTeamPlayer error: " + errorCode + " - " + message);
            }
        });
    }

    /**
     * Reports to the listener only when the state actually changes into MatchFail. A second
     * failure, such as a timer expiry after a request error, is logged but not reported again.
     */
    private void switchToMatchFailStatus(MatchFailReason reason, int errorCode, String errMsg) {
        Logger.e("LbsMatchController", "switchToMatchFailStatus - oldState: " + state + " - " + reason + " errorCode: " + errorCode + " - " + errMsg);
        if (setState(MatchState.MatchFail)) {
            if (SocialUtil.isRealDebugMode()) {
                CustomToastView.showToastView("Debug才有的错误码  匹配失败(" + errorCode + ")");
            }
            if (listener != null) listener.onMatchError(reason, errorCode, errMsg);
        }
    }

    /**
     * Enters TeamNormal and starts the team countdown. The first tick comes 1000 ms after
     * scheduling and then one every 1000 ms on the Timer thread, each posted to the UI thread. The
     * listener gets onTeamStatusChanged at once, then onMatchStateChanged(Normal) on each tick.
     */
    private void switchToMatchSuccessStatus(final int gameId, final int modeId, final long otherUid, final long teamExpireTimeStamp) {
        Logger.i("LbsMatchController", "switchToMatchSuccessStatus - " + gameId + "_" + modeId + "_" + otherUid + ",  oldState = " + state + ", teamExpireTimeStamp = " + teamExpireTimeStamp);
        setState(MatchState.TeamNormal);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = TimeUtils.getCurrentServerTime();
                        if (currentTime <= teamExpireTimeStamp) {
                            long difference = teamExpireTimeStamp - currentTime;
                            if (difference < 0) {
                                difference = 0;
                            }
                            // Remaining whole seconds, rounded down; for example, 4500 ms left
                            // gives 4.
                            int remainTime = (int) (difference / 1000);
                            if (listener != null)
                                listener.onMatchStateChanged(TimerStatus.Normal, gameId, modeId, remainTime);
                        } else {
                            cancelTimer();
                            // Expiry fails the match only if the state is still TeamNormal. If the
                            // state has moved on, the tick only stops the timer.
                            if (state == MatchState.TeamNormal)
                                switchToMatchFailStatus(MatchFailReason.TeamTimeout, -1005, "队伍已解散");
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        // The immediate report uses the same rounding, clamped to 0 when the expiry is already
        // past.
        long difference = teamExpireTimeStamp - TimeUtils.getCurrentServerTime();
        if (difference < 0) {
            difference = 0;
        }
        int remainTime = (int) (difference / 1000);
        if (listener != null)
            listener.onTeamStatusChanged(gameId, modeId, otherUid, remainTime);
    }

    /**
     * Closes the game chooser and reports TeamSucess with 0 seconds. No timer is started here, and
     * setState has already stopped the previous countdown.
     */
    private void switchToTeamSuccessStatus(int gameId, int modeId, long otherUid) {
        Logger.i("LbsMatchController", "switchToTeamSuccessStatus - " + gameId + "_" + modeId + "_" + otherUid + ",  oldState = " + state);
        dismissGameChooseDialog();
        setState(MatchState.TeamSuccess);
        if (listener != null) listener.onMatchStateChanged(TimerStatus.TeamSucess, gameId, modeId, 0);
    }

    /**
     * Entered after this user's join succeeds before the teammate's, or on resume. It counts down
     * WaitingPlayer ticks to the invite expiry. Unlike TeamNormal, expiry fails with -1006
     * whatever the state is at that moment.
     */
    private void switchToWaitingPlayerStatus(final int gameId, final int modeId, final long otherUid, final long inviteExpireTimeStamp) {
        Logger.i("LbsMatchController", "switchToWaitingPlayerStatus - " + gameId + "_" + modeId + "_" + otherUid + ",  oldState = " + state + ", inviteExpireTimeStamp = " + inviteExpireTimeStamp);
        setState(MatchState.TeamWaitingPlayer);

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = TimeUtils.getCurrentServerTime();
                        if (currentTime <= inviteExpireTimeStamp) {
                            long difference = inviteExpireTimeStamp - currentTime;
                            if (difference < 0) {
                                difference = 0;
                            }
                            int remainTime = (int) (difference / 1000);
                            if (listener != null)
                                listener.onMatchStateChanged(TimerStatus.WaitingPlayer, gameId, modeId, remainTime);
                        } else {
                            cancelTimer();
                            switchToMatchFailStatus(MatchFailReason.TeamTimeout, -1006, "对方未接受邀请");
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        long difference = inviteExpireTimeStamp - TimeUtils.getCurrentServerTime();
        if (difference < 0) {
            difference = 0;
        }
        int remainTime = (int) (difference / 1000);
        if (listener != null)
            listener.onMatchStateChanged(TimerStatus.WaitingPlayer, gameId, modeId, remainTime);
    }

    /**
     * Entered when the teammate's join arrives while this user is not yet waiting, or from team
     * data. It closes the game chooser and counts PlayerJoined ticks toward the join expiry.
     */
    private void switchToPlayerJoinedStatus(final int gameId, final int modeId, final long otherUid, final long inviteExpireTimeStamp) {
        Logger.i("LbsMatchController", "switchToPlayerJoinedStatus - " + gameId + "_" + modeId + "_" + otherUid + ",  oldState = " + state + ", inviteExpireTimeStamp = " + inviteExpireTimeStamp);
        dismissGameChooseDialog();
        setState(MatchState.TeamPlayerJoined);

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = TimeUtils.getCurrentServerTime();
                        if (currentTime <= inviteExpireTimeStamp) {
                            long difference = inviteExpireTimeStamp - currentTime;
                            if (difference < 0) {
                                difference = 0;
                            }
                            int remainTime = (int) (difference / 1000);

                            if (listener != null)
                                listener.onMatchStateChanged(TimerStatus.PlayerJoined, gameId, modeId, remainTime);

                            // On the tick whose rounded-down remaining time is 2 s, the listener
                            // decides whether to join automatically. If such a tick repeats, the
                            // in-flight check in joinGame stops a second request.
                            if (remainTime == 2) {
                                boolean canAutoJoin = false;
                                if (listener != null) {
                                    canAutoJoin = listener.canAutoJoinGame();
                                }
                                Logger.e("LbsMatchController", "try to auto join game - " + canAutoJoin + " - " + gameId + " - " + otherUid);
                                if (canAutoJoin) {
                                    joinGame();
                                }
                            }

                        } else {
                            cancelTimer();
                            // On expiry the match fails with TeamTimeout and -1007.
                            switchToMatchFailStatus(MatchFailReason.TeamTimeout, -1007, "邀请已失效");
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        long difference = inviteExpireTimeStamp - TimeUtils.getCurrentServerTime();
        if (difference < 0) {
            difference = 0;
        }
        int remainTime = (int) (difference / 1000);
        if (listener != null) listener.onMatchStateChanged(TimerStatus.PlayerJoined, gameId, modeId, remainTime);
    }

    /**
     * Reached from both the leave push and the cancel-invite push. Only the state and
     * onPlayerExited change, and setState has already stopped any countdown.
     */
    private void switchToPlayerExitedStatus() {
        Logger.i("LbsMatchController", "switchToPlayerExitedStatus - " + gameId + "_" + modeId + "_" + otherUid + ",  oldState = " + state);
        setState(MatchState.TeamPlayerExited);
        if (listener != null) listener.onPlayerExited();
    }

    /**
     * The usual path is Normal → Matching → TeamNormal after the init push, then TeamWaitingPlayer
     * or TeamPlayerJoined depending on who joins first, ending in TeamSuccess. MatchFail and
     * TeamPlayerExited can interrupt it, and onBackPressed picks its server request from this
     * value.
     */
    private enum MatchState {
        Normal,
        Matching,
        MatchFail,
        TeamNormal,
        TeamPlayerJoined,
        TeamPlayerExited,
        TeamWaitingPlayer,
        TeamSuccess,
    }

    /**
     * canAutoJoinGame is asked only on the 2 s tick of the PlayerJoined countdown. The countdown
     * callbacks arrive through ThreadPool.postUI.
     */
    public interface LbsMatchListener {
        void onMatchError(MatchFailReason reason, int errorCode, String errMsg);

        void onTeamStatusChanged(int gameId, int modeId, long otherUid, int remainTime);

        void onMatchStateChanged(TimerStatus status, int gameId, int modeId, int remainTime);

        void onGameChanged(int gameId, int modeId);

        void onPlayerExited();

        void onBattleInit(int gameId, Common.CBattleInitInfo event);

        void showFullScreenLoading();

        void hideFullScreenLoading();

        boolean canAutoJoinGame();
    }

    /**
     * Runs when no team push has arrived by the expiry plus 3 s, or directly after errors 115 and
     * 117. Any successful answer sets routeInfoReceived, so a later run does nothing. Only route
     * status 6 with an LBS team route continues into handleTeamRouteInfo; anything else fails with
     * TimeoutError and -1002.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!routeInfoReceived) {
                Logger.w("LbsMatchController", "lbsMatch timeout, try get online route info");
                GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo response) {
                        Logger.i("LbsMatchController", "online route info suc");
                        routeInfoReceived = true;
                        Common.OnlineRouteInfo onlineRouteInfo = response.response.getRouteInfo();
                        if (onlineRouteInfo != null && onlineRouteInfo.getRouteStatus() == 6 && onlineRouteInfo.hasLbsTeamRouteInfo()) {
                            Common.CTeamRouteInfo teamRouteInfo = onlineRouteInfo.getLbsTeamRouteInfo();
                            Logger.i("LbsMatchController", "online route info, has LbsTeamRouteInfo - " + teamRouteInfo);
                            handleTeamRouteInfo(teamRouteInfo);
                        } else {
                            switchToMatchFailStatus(MatchFailReason.TimeoutError, -1002, "匹配超时");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        switchToMatchFailStatus(MatchFailReason.MatchError, errorCode, errMsg);
                    }
                });
            }
        }
    };

    /**
     * Names which countdown an onMatchStateChanged call comes from. TeamSucess is sent with 0
     * remaining time.
     */
    public enum TimerStatus {
        Normal, PlayerJoined, WaitingPlayer, TeamSucess
    }

    /**
     * Does nothing when no timer exists, so setState and destroy can call it repeatedly. purge
     * removes the cancelled tasks from the timer queue.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Flag 0 moves to TeamSuccess and hands SingleBattleRoomManager a route built from the match
     * result, with match type 4 and a default invite info. It then passes the event to the
     * listener. Any other flag is only logged, by its BattleInitFlag name.
     */
    public void onEventMainThread(Common.CBattleInitInfo event) {
        Logger.i("LbsMatchController", "onEventMainThread CBattleInitInfo - curState = " + state + ", " + event);
        if (event != null && event.getFlag() == 0) {
            switchToTeamSuccessStatus(gameId, modeId, otherUid);
            SingleBattleRoomManager.getInstance().enterGameStatus(Common.CBattleRouteInfo.newBuilder()
                    .setGameId(event.getMatchResult().getGameId())
                    .setModeId(event.getMatchResult().getModeId())
                    .setBattleInitInfo(event)
                    .setBattleInviteInfo(Common.BattleInviteInfo.newBuilder().build())
                    .setMatchType(4)
                    .build());
            if (listener != null) listener.onBattleInit(event.getMatchResult().getGameId(), event);
        } else {
            Common.BattleInitFlag flag = Common.BattleInitFlag.forNumber(event.getFlag());
            Logger.e("LbsMatchController", "onEventMainThread CBattleInitInfo - error!!! - " + flag);
        }
    }

    /**
     * Dispatches team pushes and login-status events that EventBus delivers on the main thread.
     */
    public void onEventMainThread(LbsMatchEvent event) {
        Logger.i("LbsMatchController", "LbsMatchEvent " + event.eventType + ", curState = " + state);
        switch (event.eventType) {
            case InitTeamPush:
                // A team push means the match has formed. Marking it and removing the delayed
                // timeout stops timeoutRunnable from querying.
                routeInfoReceived = true;
                removeTimeoutCallback();
                handleTeamInitInfo(event.cTeamInitInfo);
                break;
            case JoinGamePush:
                handleJoinGamePush(event.cTeamJoinGamePush);
                break;
            case LeaveTeamPush:
                handleLeaveTeamPush(event.cLeaveTeamPush);
                break;
            case CancelInviteTeamPlayerPush:
                handleCancelInvitePush(event.cancelInviteTeamPlayerPush);
                break;
            case LoginStatusEmpty:
                // A login with no match ends any state other than Normal and MatchFail.
                if (state != MatchState.Normal && state != MatchState.MatchFail) {
                    switchToMatchFailStatus(MatchFailReason.MatchError, -1007, "not in match");
                }
                break;

            case LoginResumeNormal:
                //do nothing
                break;
            case LoginResumeMatchSuccess:
                // Ignored in TeamNormal. From Normal the state first becomes Matching, as in
                // onEnter, and then the team data is fetched.
                if (state != MatchState.TeamNormal) {
                    if (state == MatchState.Normal) setState(MatchState.Matching);
                    routeInfoReceived = true;
                    handleTeamRouteInfo(event.cTeamRouteInfo);
                }
                break;
            case LoginResumeWaitingPlayer:
                // Skipped when already waiting. Otherwise it does the same as the
                // LoginResumeWaitingPlayer branch of onEnter, but takes the expiry from the event.
                if (state != MatchState.TeamWaitingPlayer) {
                    Common.CBattleMatchRoutInfo battleMatchRouteInfo = event.cBattleMatchRoutInfo;
                    otherUid = battleMatchRouteInfo.getLbsTeamPlayer();

                    setGameMode(battleMatchRouteInfo.getGameId(), battleMatchRouteInfo.getModeId());
                    switchToWaitingPlayerStatus(gameId, modeId, otherUid, event.resumeRouteExpireTimeStamp);
                }

                break;
            default:
                break;
        }
    }

    /**
     * On Done, records the route, game, mode and teammate and starts the TeamNormal countdown,
     * with the expiry scaled from seconds (for example, 60 → 60000 ms). Fail and TimeOut fail the
     * match with -1000 and -1001.
     */
    private void handleTeamInitInfo(Common.CTeamInitInfo teamInitInfo) {

        // forNumber may return null for an unknown flag. Such a flag is ignored, like any other
        // unlisted flag.
        Common.BattleInitFlag flag = Common.BattleInitFlag.forNumber(teamInitInfo.getFlag());
        if (flag == null) {
            return;
        }
        switch (flag) {
            case kBattleInitFlagDone:
                teamRouteInfo = teamInitInfo.getTeamInfo().getTeamRouteInfo();
                Common.CMatchResult matchResult = teamInitInfo.getMatchResult();
                gameId = matchResult.getGameId();
                modeId = matchResult.getModeId();
                AccountManager.getInstance().getUserId2();

                // The teammate is the first user in the match result who is not the current user.
                otherUid = LbsMatchController.getOtherUid(matchResult);

                Logger.i("LbsMatchController", "lbsMatchSuccess - otherUid = " + otherUid + ", gameId = " + matchResult.getGameId() + ", modeId = " + matchResult.getModeId() + ", mTeamRouteInfo = " + teamRouteInfo);
                switchToMatchSuccessStatus(matchResult.getGameId(), matchResult.getModeId(), otherUid, teamInitInfo.getExpireTime() * 1000l);
                break;
            case kBattleInitFlagFail:
                switchToMatchFailStatus(MatchFailReason.InitFlagError, -1000, "匹配失败");
                break;
            case kBattleInitFlagTimeOut:
                switchToMatchFailStatus(MatchFailReason.InitFlagError, -1001, "匹配超时");
                break;
            default:
                break;
        }
    }

    /**
     * Notifies onGameChanged only when the game or the mode differs. For example, 3/1 → 3/2
     * notifies, while 3/1 → 3/1 does not.
     */
    private void setGameMode(int newGameId, int newModeId) {
        if (gameId != newGameId || modeId != newModeId) {
            gameId = newGameId;
            modeId = newModeId;
            if (listener != null) listener.onGameChanged(gameId, modeId);
        }
    }

    /**
     * The pushed game and mode become current. If this user was already waiting, both have joined
     * and the team is complete. Otherwise the teammate joined first, and the PlayerJoined
     * countdown starts with the push expiry scaled from seconds.
     */
    private void handleJoinGamePush(Team.CTeamJoinGamePush push) {
        int newGameId = push.getGameId();
        int newModeId = push.getModeId();
        Logger.i("LbsMatchController", "onReceivedJoinGamePush, gameId = " + newGameId + ", modeId = " + newModeId);

        setGameMode(newGameId, newModeId);

        if (state == MatchState.TeamWaitingPlayer) {
            switchToTeamSuccessStatus(gameId, modeId, otherUid);
        } else {
            switchToPlayerJoinedStatus(gameId, modeId, otherUid, push.getJoinExpireTimestamp() * 1000l);
        }
    }

    private void handleLeaveTeamPush(Team.CLeaveTeamPush push) {
        Logger.i("LbsMatchController", "onReceivedLeaveTeamPush CLeaveTeamPush, " + push.getRouteInfo());
        switchToPlayerExitedStatus();
    }

    private void handleCancelInvitePush(Push.CancelInviteTeamPlayerPush push) {
        Logger.i("LbsMatchController", "onReceivedLeaveTeamPush CancelInviteTeamPlayerPush, " + push.getTeamRouteInfo());
        switchToPlayerExitedStatus();
    }

    /**
     * Rebuilds the team state from server data for a known route, on resume and in the timeout
     * fallback. Normal status starts TeamNormal with the team expiry. JoinGame status passes
     * through TeamNormal and then goes at once to PlayerJoined or WaitingPlayer. An unknown status
     * number makes forNumber return null, which matches neither branch, so the match fails with
     * -1003.
     */
    private void handleTeamRouteInfo(final Common.CTeamRouteInfo teamRouteInfo) {
        GetTeamDataRequestUtil.GetTeamData(teamRouteInfo, new IResultListener<GetTeamDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetTeamDataRequestBase.ResponseInfo response) {
                if (destroyed) {
                    return;
                }
                Team.TeamStatus teamStatus = Team.TeamStatus.forNumber(response.response.getStatus());
                // This local value reaches the field only in the two known-status branches.
                long otherUid = getOtherUidFromList(response.response.getUidListList());
                if (teamStatus == Team.TeamStatus.kTeamStatusNormal) {
                    LbsMatchController.this.teamRouteInfo = teamRouteInfo;
                    gameId = response.response.getGameId();
                    modeId = response.response.getModeId();
                    LbsMatchController.this.otherUid = otherUid;
                    Logger.i("LbsMatchController", "handleTeamRouteInfo GetTeamData success - kTeamStatusNormal = " + LbsMatchController.this.otherUid + ", gameId = " + gameId + ", modeId = " + modeId + ", mTeamRouteInfo = " + LbsMatchController.this.teamRouteInfo);
                    switchToMatchSuccessStatus(gameId, modeId, LbsMatchController.this.otherUid, response.response.getTeamExpireTimestamp() * 1000l);
                } else if (teamStatus == Team.TeamStatus.kTeamStatusJoinGame) {
                    LbsMatchController.this.teamRouteInfo = teamRouteInfo;
                    gameId = response.response.getGameId();
                    modeId = response.response.getModeId();
                    LbsMatchController.this.otherUid = otherUid;
                    Logger.i("LbsMatchController", "handleTeamRouteInfo GetTeamData success - kTeamStatusJoinGame = " + LbsMatchController.this.otherUid + ", gameId = " + gameId + ", modeId = " + modeId + ", mTeamRouteInfo = " + LbsMatchController.this.teamRouteInfo);
                    switchToMatchSuccessStatus(gameId, modeId, LbsMatchController.this.otherUid, response.response.getJoinExpireTimestamp() * 1000l);

                    // If the teammate is in the join list, they joined first and the countdown
                    // runs as PlayerJoined. Otherwise the controller waits for the teammate.
                    if (response.response.getJoinUidListList().contains(otherUid)) {
                        switchToPlayerJoinedStatus(gameId, modeId, LbsMatchController.this.otherUid, response.response.getJoinExpireTimestamp() * 1000l);
                    } else {
                        switchToWaitingPlayerStatus(gameId, modeId, LbsMatchController.this.otherUid, response.response.getJoinExpireTimestamp() * 1000l);
                    }
                } else {
                    switchToMatchFailStatus(MatchFailReason.MatchError, -1003, "队伍已解散");
                }


            }

            @Override
            public void onError(int errorCode, String message) {
                switchToMatchFailStatus(MatchFailReason.MatchError, errorCode, message);
            }
        });
    }

    /**
     * Drops the pending timeoutRunnable that onEnter or startMatch posted.
     */
    public void removeTimeoutCallback() {
        ThreadPool.removeUICallback(timeoutRunnable);
    }

    /**
     * Returns the first uid in the match result that differs from the current user, or 0 if there
     * is none. For example, with current user 10, the users [10, 20] give 20 and [10] gives 0.
     * With several other users, the first one wins.
     */
    public static long getOtherUid(Common.CMatchResult matchResult) {
        for (int i = 0; i < matchResult.getUserListCount(); ++i) {
            long uid = matchResult.getUserList(i).getUid();
            if (uid != AccountManager.getInstance().getUserId2()) {
                return uid;
            }
        }
        return 0;
    }

    /**
     * Applies the same rule to a plain list. A null or empty list gives 0.
     */
    public static long getOtherUidFromList(List<Long> uidList) {
        if (uidList != null && uidList.size() > 0) {
            for (int i = 0; i < uidList.size(); ++i) {
                long uid = uidList.get(i);
                if (uid != AccountManager.getInstance().getUserId2()) {
                    return uid;
                }
            }
        }
        return 0;
    }
}
