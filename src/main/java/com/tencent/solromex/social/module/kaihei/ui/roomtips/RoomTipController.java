/*
 * Keeps a room screen's top bar, seat list and action panel in step with room actions, and drives
 * one shared tip view with join, ready and start-game hints. onRoomAction switches on the numeric
 * action type and pushes the current room state into the three panels. It also tracks the host
 * uid, posts tip events on the event bus and sends click reports. onHintEvent turns hint types
 * into tip text or a once-per-second countdown. hintShowing marks a running countdown so touch and
 * action dismissals leave it alone, while hideTip clears the tip and stops the timer; release
 * removes the delayed status check.
 */
package com.tencent.solromex.social.module.kaihei.ui.roomtips;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager;
import com.tencent.solromex.social.module.kaihei.ui.widget.GameRoomActionOperator;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomTopBarController;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.menu.CommonTip;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The constructor supplies the three panels, the tip view and its container. Each must be
 * non-null, because every handler calls them without checks; only the two click-report paths test
 * tipView for null.
 */
public class RoomTipController implements RoomEventListener {

    private RoomTopBarController seatPanel;
    private RoomSeatManager playerList;
    private GameRoomActionOperator infoPanel;
    CommonTip tipView;
    ViewGroup tipContainer;

    /**
     * These hold the host uid before and after the latest host update (action types 1, 6 and 42).
     * The value is 0 when no host could be resolved.
     */
    private long previousId = 0;
    private long currentId = 0;

    private Common.RouteInfo routeInfo;
    /**
     * This is read once when the class loads, and only the countdown digits use it.
     */
    private static int appTextColor = ResUtils.sAppTxtColor_1;

    /**
     * Runs three seconds after the room is entered (action type 1). It gives a non-host outsider
     * of a solromex quick room a hint on how to join, and gives a waiting smoba quick room the
     * team-source tip.
     */
    Runnable statusRefresher = new Runnable() {
        @Override
        public void run() {
            KaiheiRoomCore kaiHeiRoomCore = RoomManager.getInstance().getGameCore();

            if (kaiHeiRoomCore != null && kaiHeiRoomCore.getRoomState() != null) {
                // The current user counts as an outsider here when they are not in the team, are
                // not the start-game uid, and no game is running.
                if (kaiHeiRoomCore.getRoomState().isSolromexQuickRoom() && !kaiHeiRoomCore.getRoomState().isInTeam()
                        && (kaiHeiRoomCore.getRoomState().getStartGameUid() != AccountManager.getInstance().getUserId2())
                        && !kaiHeiRoomCore.getRoomState().isGaming()) {
                    // An idle room with a start-game uid already set gets no tip. Any other status
                    // goes to showRoomStatusTip, which writes text only for teaming or idle rooms.
                    // So an idle room with start uid 0 gets the start hint, and other statuses
                    // leave the tip unchanged.
                    if (kaiHeiRoomCore.getRoomState().getRoomStatus() == Room.RoomStatus.kRoomStatusIdle
                            && kaiHeiRoomCore.getRoomState().getStartGameUid() > 0) {
                        return;
                    } else {
                        showRoomStatusTip(kaiHeiRoomCore.getRoomState().getRoomStatus());
                    }
                } else if (kaiHeiRoomCore.getRoomState().isSmobaQuickRoom() && !kaiHeiRoomCore.getRoomState().isGaming()) {
                    showTeamTip();
                }
            }
        }
    };

    public RoomTipController(RoomTopBarController seatPanel, RoomSeatManager playerList,
                             GameRoomActionOperator infoPanel, CommonTip tipView,
                             ViewGroup tipContainer) {
        this.seatPanel = seatPanel;
        this.playerList = playerList;
        this.infoPanel = infoPanel;
        this.tipView = tipView;
        this.tipContainer = tipContainer;
        // Touching the container hides a plain tip. The listener returns false, so the touch is
        // not consumed and the container's own touch handling still runs.
        this.tipContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dismissTipOnTouch();
            }
        });
    }

    /**
     * Each branch refreshes only the panels that the action type affects. The method returns true
     * for every type, unknown ones included.
     */
    @Override
    public boolean onRoomAction(KaiheiRoomCore kaiHeiRoomCore, RoomInfo roomInfo, final Room.Action action) {
        long uid = 0;
        switch (action.getActionType()) {
            case 1: {
                // The host uid comes from looking up the host's player id. It stays 0 when no
                // player matches, and that 0 still reaches the seat panel and currentId.
                TeamMember player = kaiHeiRoomCore.getRoomState().getPlayerById(kaiHeiRoomCore.getRoomState().hostPlayerId);
                if (player != null) {
                    uid = player.userRef.uid;
                }
                seatPanel.updateRoomInfo(uid, kaiHeiRoomCore.getRoomState().gameMode, kaiHeiRoomCore.getRoomState().isVipRoom(),
                        kaiHeiRoomCore.getRouteInfo(), roomInfo.getRoomSologan(),
                        roomInfo.isPrivacyFlag(), roomInfo.isGaming(), roomInfo.bigGradeList);
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                previousId = currentId;
                currentId = uid;
                playerList.start();
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.reset();
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                // The status check runs 3000 ms later on the UI thread, and release removes it if
                // it is still pending.
                ThreadPool.postUIDelayed(statusRefresher, 3000L);
                // When the seated count equals maxPlayers (for example 5 of 5), the client text
                // with id 10002 is posted as a tip event.
                if (kaiHeiRoomCore.getRoomState().seatPlayers.size() == kaiHeiRoomCore.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10002)));
                }
                break;
            }
            case 3:
            case 4: {
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                // Of types 3 and 4, only type 4 repeats the full-seat check.
                if (action.getActionType() == 4 && kaiHeiRoomCore.getRoomState().seatPlayers.size() == kaiHeiRoomCore.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10002)));
                }
                // isAllReady receives the seat list with the min and max counts. When it returns
                // true, the client text with id 10009 is posted.
                if (KaiheiRoomCore.isAllReady(kaiHeiRoomCore.getRoomState().seatPlayers, kaiHeiRoomCore.getRoomState().minPlayers,
                        kaiHeiRoomCore.getRoomState().maxPlayers)) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10009)));
                }
                // The count is captured as a final local so the anonymous Properties initializers
                // below can read it.
                final int roomNum = kaiHeiRoomCore.getRoomState().getPlayerCount();
                // Cancel flag 2 reports and hides the tip only when the ready action belongs to
                // the local player. The break then skips the flag-1 check for every player.
                if (action.getActionType() == 3 && action.getPlayerReadyAction().getCancelFlag() == 2) {
                    // 准备动作上报
                    if (kaiHeiRoomCore.getRoomState().selfPlayerId == action.getPlayerReadyAction().getPlayerId()) {
                        // Visibility is read before hideTip runs, so status records 1 or 0 for
                        // whether the tip was on screen at click time.
                        final boolean tipShowing = (tipView != null && tipView.getVisibility() == View.VISIBLE);
                        MtaReporter.trackCustomEvent("kaiheiroom_ready_click", new Properties() {
                            {
                                put("action", 1);
                                put("status", tipShowing ? 1 : 0);
                                put("roomnum", roomNum);
                            }
                        }, true);

                        hideTip();
                    }
                    break;
                }
                // For cancel flag 1, the local player's own action is reported as action 2 with
                // status 0. The tip is hidden whenever the local user is host, whoever acted.
                if (action.getActionType() == 3 && action.getPlayerReadyAction().getCancelFlag() == 1) {
                    if (kaiHeiRoomCore.getRoomState().selfPlayerId == action.getPlayerReadyAction().getPlayerId()) {
                        MtaReporter.trackCustomEvent("kaiheiroom_ready_click", new Properties() {
                            {
                                put("action", 2);
                                put("status", 0);
                                put("roomnum", roomNum);
                            }
                        }, true);
                    }

                    if (roomInfo.isSelfHost()) {
                        hideTip();
                    }
                }
                break;
            }
            case 5:
            case 7:
            case 10:
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                break;
            case 6: {
                // Unlike type 1, the seat panel's room id changes only when the host player is
                // found. Otherwise uid stays 0 and still becomes currentId.
                TeamMember player = kaiHeiRoomCore.getRoomState().getPlayerById(kaiHeiRoomCore.getRoomState().hostPlayerId);
                if (player != null) {
                    uid = player.userRef.uid;
                    seatPanel.setRoomId(uid);
                }
                previousId = currentId;
                currentId = uid;
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                //房主变更后，直接隐藏自身的准备提示
                if (currentId == AccountManager.getInstance().getUserId2()) {
                    hideTip();
                }
                break;
            }
            case 8:
                // Only the host sends the start-click report, with tip visibility read before it
                // is hidden. Every user then gets the tip hidden and the panels moved to the
                // started state; infoPanel receives true here.
                if (roomInfo.isSelfHost()) {
                    final int roomNum = kaiHeiRoomCore.getRoomState().getPlayerCount();

                    final boolean tipShowing = (tipView != null && tipView.getVisibility() == View.VISIBLE);
                    MtaReporter.trackCustomEvent("kaiheiroom_start_click", new Properties() {
                        {
                            put("status", tipShowing ? 1 : 0);
                            put("roomnum", roomNum);
                        }
                    }, true);
                }
                hideTip();
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), true);
                seatPanel.setGameStarted(roomInfo.isGaming());
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                break;
            case 9:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                seatPanel.setGameStarted(roomInfo.isGaming());
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                break;
            case 12:
                // The host skips the info panel refresh for this type.
                if (!roomInfo.isSelfHost()) {
                    infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), true);
                }
                seatPanel.setGameStarted(roomInfo.isGaming());
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 13:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 14:
                seatPanel.setPrivate(roomInfo.isPrivacyFlag());
                break;
            case 15:
                seatPanel.setTitleText(roomInfo.getRoomSologan());
                seatPanel.refreshTitleBar(roomInfo.getPlayerCount());
                break;
            case 20:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 21:
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 22:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 23:
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                seatPanel.updateOnlineAndRank(action.getVipRecruitAction().getGameMode(), action.getVipRecruitAction().getGradeListList());
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 24:
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 25:
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 26:
            case 33:
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 28:
            case 30:
                seatPanel.setOnlineCount(roomInfo.getPlayerCount());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 31:
                seatPanel.updateOnlineAndRank(roomInfo.gameMode, null);
                seatPanel.refreshTitleBar(roomInfo.getPlayerCount());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 36:
            case 37:
            case 38:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                break;
            case 42:
                hideTip();
                // Here the host uid is read straight from room state rather than through a player
                // lookup, and the tip is cleared first.
                uid = kaiHeiRoomCore.getRoomState().getHostUid();
                seatPanel.setRoomId(uid);
                previousId = currentId;
                currentId = uid;
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                break;
            case 43:
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                break;
            case 48:
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                break;
            case 49:
                // This hides the tip unless a countdown is showing; the return value is ignored.
                dismissTipOnTouch();
                playerList.updateRoomInfo(kaiHeiRoomCore.getRoomState());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                dismissTipOnTouch();
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                break;
            case 55:
                playerList.onRoomStatusChanged(roomInfo.getRoomStatus());
                infoPanel.updateRoomState(kaiHeiRoomCore.getRoomState(), false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onRoomChanged(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord) {
    }

    @Override
    public void onHintEvent(final HintType type, Object object) {
        // A null type is ignored. object is used as the core only when it is a KaiheiRoomCore, so
        // branches that need it do nothing for other objects, while READY_HINT_NOTIFY shows its
        // tip regardless.
        if (type == null) {
            return;
        }

        KaiheiRoomCore roomCore = null;
        if (object instanceof KaiheiRoomCore) {
            roomCore = (KaiheiRoomCore) object;
        }

        switch (type) {
            case START_GAME_HINT:
                if (roomCore != null) {
                    // Start time and duration are stored for every user, but only the host starts
                    // the countdown. For example, a 10-second countdown gives countdownMillis
                    // 10000.
                    startTimeMillis = roomCore.getCountDownStartMillis();
                    countdownMillis = roomCore.getCountDownSeconds() * 1000L;
                    if (roomCore.getRoomState().isSelfHost()) {
                        startCountdown();
                    }
                }
                break;

            case READY_HINT_NOTIFY:
                showReadyTip();
                break;

            case CREATE_OR_JOIN_HINT:
                // The join or start hint appears only for users who are not in the team.
                if (roomCore != null && roomCore.getRoomState() != null && !roomCore.getRoomState().isInTeam()) {
                    showRoomStatusTip(roomCore.getRoomState().getRoomStatus());
                }
                break;

            case GAME_STARTED:
                if (roomCore != null && !roomCore.getRoomState().isSelfHost()) {
                    infoPanel.updateRoomState(roomCore.getRoomState(), false);
                }
                break;
        }
    }

    /**
     * This is true only while countdown text is displayed: updateCountdown sets it and hideTip
     * clears it. It stops touches and dismissing actions from hiding the countdown.
     */
    private boolean hintShowing = false;
    private boolean dismissTipOnTouch() {
        // Both branches return false, so callers never see the touch as handled.
        if (tipView.getVisibility() == View.VISIBLE && !hintShowing) {
            tipView.setVisibility(View.GONE);
            return false;
        }

        return false;
    }

    private void showTeamTip() {
        tipView.setVisibility(View.VISIBLE);
        String teamFrom = "本场组队来自 ";
        String teamFromContent = teamFrom + "王者荣耀游戏综合聊天";
        String tipStr = teamFromContent + "\n点击按钮即可一起畅玩噢";
        SpannableString ss = new SpannableString(tipStr);
        // The span runs from the end of the prefix to the end of the source name, so only the
        // source name takes sAppTxtColor_5 and the second line keeps the default color.
        ss.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_5), teamFrom.length(), teamFromContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(ss);
    }

    private void showRoomStatusTip(Room.RoomStatus roomStatus) {
        if (roomStatus == Room.RoomStatus.kRoomStatusTeaming) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("其他人正在游戏中等你噢！\n点击“加入游戏”一起开黑吧");
        } else if (roomStatus == Room.RoomStatus.kRoomStatusIdle) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("点击“开始游戏”和大家一起开黑吧");
        }
    }

    private void showReadyTip() {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("游戏马上开始\n点击按钮进入准备状态吧");
    }

    /**
     * With start 0, updateCountdown hides the tip at once. The 10000 ms duration applies until a
     * START_GAME_HINT stores real values.
     */
    private long startTimeMillis = 0;
    private long countdownMillis = 10000;
    private void startCountdown() {
        tipView.setVisibility(View.VISIBLE);
        // Any earlier timer is stopped first, so two tasks never tick the same tip at once.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        // The first value is drawn immediately. The timer then ticks every 1000 ms after an
        // initial 1000 ms delay.
        updateCountdown();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so each tick is posted to
                // the UI thread before it touches the view.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    public void hideTip() {
        hintShowing = false;
        tipView.setVisibility(View.GONE);
        // Cancelling here is what ends the countdown ticks. Clearing hintShowing above lets
        // touches dismiss tips again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void updateCountdown() {
        // The start time must be set and not in the future; otherwise the tip is hidden.
        if (startTimeMillis > 0 && startTimeMillis <= System.currentTimeMillis()) {
            // Remaining seconds are rounded. For example, 10000 ms with 3400 elapsed gives 6.6,
            // shown as 7; at 9600 elapsed, 0.4 rounds to 0 and hides the tip.
            float count = ((countdownMillis - (System.currentTimeMillis() - startTimeMillis)) / 1000f);
            int number = Math.round(count);
            if (number > 0) {
                hintShowing = true;
                String tipStr = "所有成员已准备\n请在 " + number + " 秒内开始游戏";
                SpannableString ss = new SpannableString(tipStr);
                // The span runs from the end of the fixed prefix to the end of the number, so only
                // the digits take appTextColor: one character for 7, two for 10.
                ss.setSpan(new ForegroundColorSpan(appTextColor), "所有成员已准备\n请在 ".length(), ("所有成员已准备\n请在 " + number).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipView.setText(ss);
            } else {
                hideTip();
            }
        } else {
            hideTip();
        }
    }

    /**
     * A new timer and task are made for each countdown; timer is null when no countdown is
     * running.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * This removes the pending delayed status check so it cannot fire after the owner shuts down.
     */
    public void release() {
        ThreadPool.removeUICallback(statusRefresher);
    }
}
