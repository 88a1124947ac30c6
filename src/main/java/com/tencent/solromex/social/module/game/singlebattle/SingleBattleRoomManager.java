/*
 * Tracks whether this client is idle, matching or playing a single-player battle, along with the
 * route info of that match or game, in one process-wide instance. Callers move it between states
 * through enterMatchStatus, enterGameStatus and resetNormalStatus. Incoming result, refusal and
 * cancel messages are checked on the UI thread against the stored route info, and they reset state
 * only when the ids match. Battle init info delivered by EventBus is combined with any pending
 * invite from inviteMatchSuccessFromGamePage to enter a game, launch it directly, or restore match
 * status. State changes are published to other processes through InterProcessEventBus. The class
 * object is the lock that guards status and both route infos.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.game.SingleBattleGameEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleInviteEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.lbsmatch.LbsMatchResultFragment;
import com.tencent.solromex.social.module.multiprocess.InterProcessUtil;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.multiprocess.handler.IsInBattleGameHandler;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Message;

import de.greenrobot.event.EventBus;

public class SingleBattleRoomManager {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object; destroy sets
     * it back to null, and the next getInstance then builds a fresh instance that registers again.
     */
    private static volatile SingleBattleRoomManager instance;

    public enum RoomStatus {
        None, // 未在匹配或游戏中
        Match, // 正在匹配
        Gaming;
    }

    /**
     * Changed only through setStatus, which reports play time when entering or leaving None.
     */
    private RoomStatus status = RoomStatus.None;

    /**
     * Route of the current game; set on entering Gaming and compared with result messages to
     * decide when the game has ended.
     */
    private Common.CBattleRouteInfo battleRouteInfo;
    /**
     * Route of the current match; its invite id is compared with refusal, cancel and result
     * messages, and with incoming init info.
     */
    private Common.CBattleMatchRoutInfo matchRouteInfo;
    /**
     * Client time given when the match began, stored as passed; reset to 0 together with
     * matchRouteInfo.
     */
    private long matchStartTime;

    /**
     * Invite reported by the game page that is still waiting for its CBattleInitInfo. The delayed
     * check only queries the server while this is non-null. handleBattleInitInfo clears it once it
     * is used or when the flag signals failure.
     */
    private Common.BattleInviteInfo waitingInviteInfo;

    /**
     * Registering here lets onEventMainThread(CBattleInitInfo) receive init info posted on the
     * default EventBus, delivered on the main thread.
     */
    private SingleBattleRoomManager() {
        EventBus.getDefault().register(this);
    }

    public static SingleBattleRoomManager getInstance() {
        if (instance == null) {
            synchronized (SingleBattleRoomManager.class) {
                if (instance == null) {
                    instance = new SingleBattleRoomManager();
                }
            }
        }

        return instance;
    }

    /**
     * Resets state (reporting the end of play time if it was not None) and drops the singleton.
     * Unlike resetNormalStatus, it does not clear the BattleInitInfoHolder cache.
     */
    public static void destroy() {
        synchronized (SingleBattleRoomManager.class) {
            if (instance != null) {
                instance.unregisterAndReset();
                instance = null;
            }
        }
    }

    public RoomStatus getStatus() {
        synchronized (SingleBattleRoomManager.class) {
            return status;
        }
    }

    public Common.CBattleRouteInfo getBattleRouteInfo() {
        synchronized (SingleBattleRoomManager.class) {
            return battleRouteInfo;
        }
    }

    public Common.CBattleMatchRoutInfo getMatchRouteInfo() {
        synchronized (SingleBattleRoomManager.class) {
            return matchRouteInfo;
        }
    }

    public long getMatchStartTime() {
        return matchStartTime;
    }

    /**
     * Used for fresh matches, for login resume and for the status-restore path in
     * handleBattleInitInfo, which passes now plus 3000 ms as the start time.
     */
    public void enterMatchStatus(Common.CBattleMatchRoutInfo matchRouteInfo, long matchStartTime) {
        Logger.i("SingleBattleRoomManager", "enterMatchStatus - " + matchStartTime);
        setStatus(RoomStatus.Match);
        setMatchRouteInfo(matchRouteInfo, matchStartTime);
    }

    /**
     * The log shows the invite id taken from the battle init info, or an empty string when the
     * route info is null.
     */
    public void enterGameStatus(Common.CBattleRouteInfo battleRouteInfo) {
        Logger.i("SingleBattleRoomManager", "enterGameStatus - " + (battleRouteInfo == null ? "" : SingleBattleMatchFragment.getInviteId(battleRouteInfo.getBattleInitInfo())));
        setStatus(RoomStatus.Gaming);
        setBattleRouteInfo(battleRouteInfo);
    }

    /**
     * Also clears the cached BattleInitInfo, so a later inviteMatchSuccessFromGamePage waits for
     * new init info instead of reusing an old one.
     */
    public void resetNormalStatus() {
        Logger.i("SingleBattleRoomManager", "resetNormalStatus - ");
        setStatus(RoomStatus.None);
        setMatchRouteInfo(null, 0);
        setBattleRouteInfo((Common.CBattleRouteInfo) null);
        BattleInitInfoHolder.setBattleInitInfo(null);
    }

    /**
     * Runs on the UI thread. It returns to None only if the message has the same game id and mode
     * id as the stored route, and either carries a positive invite id equal to the stored one, or
     * carries invite id 0 while the stored match type is not 2. Example: Gaming with match type 1,
     * and a message with invite id 0 and matching game and mode, resets; the same message with
     * match type 2 leaves the state alone.
     */
    public void refreshStatusWhenReceiveBattleResultMsg(Message.InviteOnePlayerMsg msg) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                Logger.i("SingleBattleRoomManager", "refreshStatusWhenReceiveBattleResultMsg - "
                        + msg.getGameId() + " inviteId_" + msg.getInviteId()+" "+getStatus());

                if (getStatus() == RoomStatus.Gaming) {
                    // In Gaming, the stored invite id comes from the battle init info inside the
                    // route.
                    if (battleRouteInfo != null
                            && battleRouteInfo.getGameId() == msg.getGameId()
                            && battleRouteInfo.getModeId() == msg.getModeId()
                            && ((msg.getInviteId() > 0 && msg.getInviteId() == SingleBattleMatchFragment.getInviteId(battleRouteInfo.getBattleInitInfo()))
                            || (battleRouteInfo.getMatchType() != 2 && msg.getInviteId() == 0))) {
                        Logger.i("SingleBattleRoomManager", "refreshStatusWhenReceiveBattleResultMsg - reset Gaming to Normal");
                        resetNormalStatus();
                    }
                } else if (getStatus() == RoomStatus.Match) {
                    // In Match, the stored invite id comes from the match route's BattleInviteInfo
                    // instead.
                    if (matchRouteInfo != null
                            && matchRouteInfo.getGameId() == msg.getGameId()
                            && matchRouteInfo.getModeId() == msg.getModeId()
                            && ((msg.getInviteId() > 0 && matchRouteInfo.getBattleInviteInfo().getInviteId() == msg.getInviteId())
                            || (matchRouteInfo.getMatchType() != 2 && msg.getInviteId() == 0))) {
                        Logger.i("SingleBattleRoomManager", "refreshStatusWhenReceiveBattleResultMsg - reset Match to Normal");
                        resetNormalStatus();
                    }
                }
            }
        });
    }

    public void refreshStatusWhenReceiveInviteMsg(Message.InviteOnePlayerMsg msg) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Resets only an invite match (type 2) whose invite id equals the message's, and
                // only for sub type 3, which the log calls a refusal.
                if (getStatus() == RoomStatus.Match
                        && matchRouteInfo != null
                        && msg != null
                        && matchRouteInfo.getGameId() == msg.getGameId()
                        && matchRouteInfo.getModeId() == msg.getModeId()
                        && matchRouteInfo.getMatchType() == 2
                        && matchRouteInfo.getBattleInviteInfo().getInviteId() == msg.getInviteId()
                        && msg.getSubType() == 3) {
                    Logger.i("SingleBattleRoomManager", "refreshStatusWhenReceiveInviteMsg - reset Match to Normal  refused!!");
                    resetNormalStatus();
                }
            }
        });
    }

    public void refreshStatusWhenManualCancelInviteMsg(Message.InviteOnePlayerMsg msg) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Same test as the refusal path, but for sub type 2, which the log calls a cancel.
                if (getStatus() == RoomStatus.Match
                        && matchRouteInfo != null
                        && msg != null
                        && matchRouteInfo.getGameId() == msg.getGameId()
                        && matchRouteInfo.getModeId() == msg.getModeId()
                        && matchRouteInfo.getMatchType() == 2
                        && matchRouteInfo.getBattleInviteInfo().getInviteId() == msg.getInviteId()
                        && msg.getSubType() == 2) {
                    Logger.e("SingleBattleRoomManager", "refreshStatusWhenManualCancelInviteMsg - reset Match to Normal  cancled!!");
                    resetNormalStatus();
                }
            }
        });
    }

    /**
     * Applies the server's route status after login. A null status resets state; a match status
     * enters Match with clientBeginTime as the start; a gaming status enters Gaming. Any other
     * non-null status leaves state unchanged. When send is true, each handled case posts an event
     * that carries the previous local status, so other processes can compare old and new.
     */
    public void loginResumeRoom(Common.OnlineRouteStatus onlineRouteStatus, Common.CBattleMatchRoutInfo matchRouteInfo, Common.CBattleRouteInfo battleRouteInfo, long clientBeginTime, boolean send) {
        RoomStatus oldStatus = getStatus();
        Logger.i("SingleBattleRoomManager", "loginResumeRoom - OnlineRouteStatus_" + onlineRouteStatus + " curOldStatus: " + oldStatus + " " + matchRouteInfo + " - " + battleRouteInfo);

        if (onlineRouteStatus == null) {
            // The switch has only a default branch, so the state is reset whatever the old status
            // was.
            switch (oldStatus) {
                default:
                    resetNormalStatus();
                    if (send) {
                        InterProcessEventBus.getInstance().post(new SingleBattleGameEvent(SingleBattleGameEvent.EventType.EXIT_SINGLE_BATTLE, null, null, clientBeginTime, oldStatus));
                    }
                    break;
            }
        } else if (onlineRouteStatus == Common.OnlineRouteStatus.kOnlineRouteBattleMatch) {
            enterMatchStatus(matchRouteInfo, clientBeginTime);
            if (send) {
                InterProcessEventBus.getInstance().post(new SingleBattleGameEvent(SingleBattleGameEvent.EventType.RESUME_MATCH, matchRouteInfo, null, clientBeginTime, oldStatus));
            }
        } else if (onlineRouteStatus == Common.OnlineRouteStatus.kOnlineRouteBattleGaming) {
            enterGameStatus(battleRouteInfo);
            if (send) {
                InterProcessEventBus.getInstance().post(new SingleBattleGameEvent(SingleBattleGameEvent.EventType.RESUME_GAME, null, battleRouteInfo, clientBeginTime, oldStatus));
            }
        }
    }

    /**
     * Reports the start of play time when leaving None and the end when entering None. Moving
     * between Match and Gaming, or setting the same status again, reports nothing. Example:
     * None→Match reports true, Match→Gaming reports nothing, Gaming→None reports false.
     */
    private void setStatus(RoomStatus newStatus) {
        synchronized (SingleBattleRoomManager.class) {
            if (status != newStatus) {
                if (status == RoomStatus.None) {
                    DataReportProtocolUtil.recordSingleBattleGameTime(true);
                } else if (newStatus == RoomStatus.None) {
                    DataReportProtocolUtil.recordSingleBattleGameTime(false);
                }
            }
            status = newStatus;
        }
    }

    private void setBattleRouteInfo(Common.CBattleRouteInfo info) {
        synchronized (SingleBattleRoomManager.class) {
            this.battleRouteInfo = info;
        }
    }

    private void setMatchRouteInfo(Common.CBattleMatchRoutInfo info, long clientBeginTime) {
        synchronized (SingleBattleRoomManager.class) {
            this.matchRouteInfo = info;
            this.matchStartTime = clientBeginTime;
        }
    }

    /**
     * Unregisters first, so no init info event is handled while the fields are being cleared.
     */
    private void unregisterAndReset() {

        EventBus.getDefault().unregister(this);

        setStatus(RoomStatus.None);
        setMatchRouteInfo(null, 0);
        setBattleRouteInfo((Common.CBattleRouteInfo) null);
    }

    /**
     * Called when the game page reports a matched invite; the log notes the invite may be fake. If
     * init info is already cached, it is handled at once with this invite pending. Otherwise the
     * invite is kept, and after 3 s, if it is still pending, the server's route info is queried.
     */
    public void inviteMatchSuccessFromGamePage(final int gameId, int modeId, int matchType, Common.BattleInviteInfo inviteInfo) {
        Logger.i("SingleBattleRoomManager", "inviteMatchSuccessFromGamePage " + gameId + " " + inviteInfo.getInviteId()+"(maybe fake)");

        Common.CBattleInitInfo cBattleInitInfo = BattleInitInfoHolder.getBattleInitInfo();
        if (cBattleInitInfo != null) {
            // 已缓存BattleInitInfo，直接处理
            waitingInviteInfo = inviteInfo;
            onEventMainThread(cBattleInitInfo);
        } else {
            // 尚未收到BattleInitInfo，缓存邀请信息，超时后主动查询路由信息

            waitingInviteInfo = inviteInfo;
            // The 3000 ms delay gives the init info event time to arrive and use waitingInviteInfo
            // before the server is asked.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (waitingInviteInfo != null) {
                        Logger.i("SingleBattleRoomManager", "inviteMatchSuccessFromGamePage timeout manual check routeInfo");
                        GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener() {

                            @Override
                            public void onSuccess(Object data) {
                                handleRouteInfo((GetOnlineRouteInfoRequestBase.ResponseInfo)data);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.i("SingleBattleRoomManager", "inviteMatchSuccessFromGamePage timeout manual check ERROR " + errorCode);
                                // Any query error drops local state back to None.
                                SingleBattleRoomManager.getInstance().resetNormalStatus();
                            }

                            private void handleRouteInfo(GetOnlineRouteInfoRequestBase.ResponseInfo responseInfo) {

                                Common.OnlineRouteInfo onlineRouteInfo = responseInfo.response.getRouteInfo();
                                // Only route status 5 with battle route and init info present is
                                // fed into onEventMainThread; any other answer resets state to
                                // None.
                                if (onlineRouteInfo != null
                                        && onlineRouteInfo.getRouteStatus() == 5
                                        && onlineRouteInfo.getBattleRouteInfo() != null && onlineRouteInfo.getBattleRouteInfo().getBattleInitInfo() != null) {
                                    Logger.i("SingleBattleRoomManager", "inviteMatchSuccessFromGamePage timeout manual check success");
                                    onEventMainThread(onlineRouteInfo.getBattleRouteInfo().getBattleInitInfo());
                                } else {
                                    Logger.i("SingleBattleRoomManager", "inviteMatchSuccessFromGamePage timeout manual check success but routeInfo not valid! " + onlineRouteInfo);
                                    SingleBattleRoomManager.getInstance().resetNormalStatus();
                                }
                            }
                        });
                    }
                }
            }, 3 * 1000);
        }

    }

    /**
     * Handles init info from EventBus and from the direct calls above. If the game process is
     * running, it is asked asynchronously whether it is in a battle, and that answer becomes
     * inSameBattle; a query error counts as not in battle. Otherwise the info is handled at once
     * with inSameBattle false.
     */
    public void onEventMainThread(final Common.CBattleInitInfo cBattleInitInfo) {
        if(InterProcessUtil.isGameProcessRunning(ActivityManager.getInstance().currentActivity()))
        {
            IsInBattleGameHandler.queryInBattleGame(new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    Boolean inBattle = (Boolean)data;
                    handleInBattleResult(inBattle);
                }


                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.e("SingleBattleRoomManager", "IsInBattleGameHandler.isInSameBattleGame onError " + errorCode+" "+ errorMsg);
                    handleBattleInitInfo(cBattleInitInfo,false);
                }

                private void handleInBattleResult(final Boolean inBattle)
                {
                    if (inBattle) {
                        handleBattleInitInfo(cBattleInitInfo,true);
                    } else {
                        handleBattleInitInfo(cBattleInitInfo,false);
                    }
                }
            });
        } else{
            handleBattleInitInfo(cBattleInitInfo,false);
        }
    }

    /**
     * Chooses one outcome for the init info. A non-Done flag resets state. A pending invite with a
     * positive invite id enters Gaming as invite match type 2 and posts NEW_GAME. A Done flag with
     * invite id 0, or a positive id while idle, either launches the game or restores Match.
     * Expects the current activity to be a BaseFragmentActivity, since it is cast without a check.
     */
    private void handleBattleInitInfo(final Common.CBattleInitInfo cBattleInitInfo,boolean inSameBattle) {
        // Null init info gives a null flag, which is not Done, so it takes the reset branch below.
        Common.BattleInitFlag flag = cBattleInitInfo!=null ? Common.BattleInitFlag.valueOf(cBattleInitInfo.getFlag()) : null;
        final long cBattleInitInfoInviteId = SingleBattleMatchFragment.getInviteId(cBattleInitInfo);
        BaseFragmentActivity raw = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        final BaseFragment topPage = raw.getTopFragment();

        // With no pending invite but a local invite match whose id equals the init info's, that
        // match's invite is adopted when the game process is in a battle or a BattleGameFragment
        // is on top. This lets a resumed invite match enter Gaming without a new invite call.
        if (waitingInviteInfo == null && getStatus() == RoomStatus.Match && getMatchRouteInfo() != null) {
            Common.CBattleMatchRoutInfo match = getMatchRouteInfo();
            if (match.getBattleInviteInfo().getInviteId() == cBattleInitInfoInviteId) {
                if (inSameBattle || (topPage != null && topPage instanceof BattleGameFragment)) {
                    Logger.i("SingleBattleRoomManager", "Event CBattleInitInfo  manual set mWaitingBattleInviteInfo");
                    waitingInviteInfo = match.getBattleInviteInfo();
                }
            }
        }

        // The value -1 is only for the log line.
        final long waitingInviteId = waitingInviteInfo != null ? waitingInviteInfo.getInviteId() : -1;
        Logger.i("SingleBattleRoomManager", "Event CBattleInitInfo, flag = " + flag + ", cBattleInitInfoInviteId = " + cBattleInitInfoInviteId + ", waitingInviteId = " + waitingInviteId+"(maybe fake)");


        // Covers every non-Done flag, including null from missing init info, and clears the
        // pending invite and cache as well as status.
        if (flag != solromex.Common.BattleInitFlag.kBattleInitFlagDone) {
            Logger.e("SingleBattleRoomManager", "Event CBattleInitInfo timeout - " + flag);
            resetNormalStatus();
            waitingInviteInfo = null;
            BattleInitInfoHolder.setBattleInitInfo(null);
        } else if (cBattleInitInfo != null && waitingInviteInfo != null && cBattleInitInfoInviteId > 0) {
            // 有等待中的邀请，进入邀请对局
            Logger.i("SingleBattleRoomManager", "Event CBattleInitInfo  enterGame notify");
            // The pending invite is copied, but its invite id is replaced by the one from the init
            // info, and the match type is set to 2.
            getInstance().enterGameStatus(Common.CBattleRouteInfo.newBuilder().setGameId(cBattleInitInfo.getMatchResult().getGameId())
                    .setModeId(cBattleInitInfo.getMatchResult().getModeId())
                    .setBattleInitInfo(cBattleInitInfo)
                    .setMatchType(2)
                    .setBattleInviteInfo(Common.BattleInviteInfo.newBuilder(waitingInviteInfo).setInviteId(cBattleInitInfoInviteId)).build());

            Common.CMatchResult cMatchResult = cBattleInitInfo.getMatchResult();
            InterProcessEventBus.getInstance().post(new SingleBattleInviteEvent(SingleBattleInviteEvent.EventType.NEW_GAME, new SingleBattleInviteParam(cMatchResult.getGameId(), cMatchResult.getModeId(),
                    String.valueOf(waitingInviteInfo.getInviteUid()), String.valueOf(waitingInviteInfo.getInvitedUid()),
                    String.valueOf(cBattleInitInfoInviteId)), cBattleInitInfo));

            // Clearing both the pending invite and the cache keeps this init info from starting a
            // second game on the next invite.
            waitingInviteInfo = null;
            BattleInitInfoHolder.setBattleInitInfo(null);
        } else if (cBattleInitInfo != null &&  flag == Common.BattleInitFlag.kBattleInitFlagDone && (cBattleInitInfoInviteId == 0 || (cBattleInitInfoInviteId > 0 && getStatus() == RoomStatus.None))) {
            // Launches directly only when the game process is not in this battle and the top page
            // is none of the match or game pages. For a positive invite id, the built invite names
            // the other player as inviter and the current user as invited, with type 2; otherwise
            // the invite info is empty and the type is 1.
            if (!inSameBattle && topPage != null
                    && !(topPage instanceof BattleGameFragment)
                    && !(topPage instanceof SingleBattleMatchFragment)
                    && !(topPage instanceof MultiplayerMatchFragment)
                    && !(topPage instanceof LbsMatchResultFragment)) {
                // 当前页面不在匹配或游戏中，直接拉起游戏
                Logger.e("SingleBattleRoomManager", "Event CBattleInitInfo not in match or game, launchGame direct! " + topPage);

                SingleBattleRoomManager.getInstance().enterGameStatus(Common.CBattleRouteInfo.newBuilder().setGameId(cBattleInitInfo.getMatchResult().getGameId())
                        .setModeId(cBattleInitInfo.getMatchResult().getModeId())
                        .setBattleInitInfo(cBattleInitInfo)
                        .setBattleInviteInfo(cBattleInitInfoInviteId > 0 ?
                                Common.BattleInviteInfo.newBuilder().setInviteId(cBattleInitInfoInviteId).setInviteUid(SingleBattleMatchFragment.getOtherUid(cBattleInitInfo)).setInvitedUid(AccountManager.getInstance().getUserId2()).build()
                                : Common.BattleInviteInfo.newBuilder().build())
                        .setMatchType(cBattleInitInfoInviteId > 0 ? 2 : 1).build());

                BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                SingleBattleMatchFragment.launchGame(fragmentActivity, cBattleInitInfo.getMatchResult().getGameId(), cBattleInitInfo, false);
            } else if ((!inSameBattle && (topPage == null || !(topPage instanceof BattleGameFragment))) || cBattleInitInfoInviteId <= 0) {
                // The single match page is still shown for an ordinary match while local state is
                // None, so Match is rebuilt from the init info, with the start time set to now
                // plus 3000 ms.
                if (topPage != null && (topPage instanceof SingleBattleMatchFragment) && ( cBattleInitInfoInviteId== 0)&& getStatus() == RoomStatus.None ) {
                    // 停留在单人匹配页但本地状态已重置，恢复匹配状态
                    Logger.e("SingleBattleRoomManager", "Event CBattleInitInfo status error");

                    SingleBattleRoomManager.getInstance().enterMatchStatus(solromex.Common.CBattleMatchRoutInfo.newBuilder().setMatchType(1)
                            .setBattleInviteInfo(Common.BattleInviteInfo.newBuilder().build()).setGameId(cBattleInitInfo.getMatchResult().getGameId()).setModeId(cBattleInitInfo.getMatchResult().getModeId()).build(), System.currentTimeMillis() + 3000);
                }
            } else {
                // Left for a positive invite id while the game process is already in this battle
                // or a BattleGameFragment is on top; it is only logged.
                Logger.e("SingleBattleRoomManager", "Event CBattleInitInfo TODO error");
            }
        }
    }
}
