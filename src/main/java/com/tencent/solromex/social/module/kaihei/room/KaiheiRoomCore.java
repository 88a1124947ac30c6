/*
 * Keeps one kaihei room's client-side state in step with the server: room events from a
 * RoomDataSource are queued, filtered by event number and applied by handleRoomEvent to a RoomInfo
 * snapshot, and each applied action is then fanned out to the registered RoomEventListener objects
 * through eventDispatcher. Actions also write local chat records through the KaiheiRoomChatModel
 * DAO on ThreadPool tasks, show tips and toasts, and post EventBus events. The core is itself an
 * EventBus subscriber: GameUpdateEvent and GameCommandEvent for its own route become data-source
 * requests, whose results come back into the event queue or out as GameCommandResultEvent posts.
 * The constructor registers on EventBus and replays the data source's stored events, so destroy is
 * needed afterwards to unregister, drop listeners and tear down the idle-kick dialog and timer.
 */
package com.tencent.solromex.social.module.kaihei.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.kaihei.AudioDirtyRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.CallActionEvent;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameCommandResultEvent;
import com.tencent.solromex.social.core.event.kaihei.GameIdleKickPreEvent;
import com.tencent.solromex.social.core.event.kaihei.GameKickPlayerEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.GameUpdateEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiDialogTipsEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.core.event.kaihei.SmobaEndEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityLifeCycleBiz;
import com.tencent.solromex.social.core.tools.Notification;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.message.game.SmobaEndMessage;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertSmobaEndMessage;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.room.RoomPlayerJoinEvent;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.team.room.TipRotator;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Triple;

/**
 * Owns the room snapshot, the pending event queue and the listener map for a single route; callers
 * reach it through RoomManager, which the delayed tips below also consult to see whether this room
 * is still the current one.
 */
public class KaiheiRoomCore {
    private static long timeoutMillis = 15 * 1000L;

    /**
     * Status flag passed in at construction and replaced only when a room-data response carries a
     * different smoba server stop value.
     */
    private int smobaServerStatus = 0;

    /**
     * Null until the first action of type 1 builds it, and replaced wholesale by each later type
     * 1; most other action cases dereference it directly.
     */
    private RoomInfo roomState;
    /**
     * Taken from the data source once; used to find the user's own member for voice state and
     * expert settlement texts.
     */
    private final long selfUid;
    private RoomDataSource gameClient;
    //////    room listener    ///////
    private HashMap<Object, RoomEventListener> listeners = new HashMap<>();
    /**
     * Fixed for the life of the core; every EventBus handler below compares incoming route info
     * against it with equals before acting.
     */
    private final Common.RouteInfo routeInfo;

    /**
     * Remembers "roomSeqNo_eventNo" keys of calls the user made, so the call-sent tip is posted
     * once per key.
     */
    private HashMap<String, Boolean> callSentMap = new HashMap<>();

    /**
     * Events waiting to be applied, in arrival order; handlePendingEvents drains it from the
     * front.
     */
    private ArrayList<Room.RoomEvent> pendingRoomEvents = new ArrayList<>();
    /**
     * The last applied event whose number was not -100; its number is the floor below which later
     * events are skipped.
     */
    private Room.RoomEvent lastRoomEvent = null;

    /**
     * Host uid before the most recent host change, kept for the host-transfer chat messages
     * written after the action switch.
     */
    private long lastHostUid;
    private long hostUid;
    /**
     * Set by the app background and foreground events.
     */
    private boolean appInBackground = false;
    /**
     * Result of the last handleRoomEvent call; while false, new batches are queued but not applied
     * until the queue reaches 15 entries.
     */
    private boolean eventHandlingEnabled = true;
    /**
     * Wall-clock start and length of the pre host-change countdown, recorded for the host only and
     * read through the getters near the end.
     */
    private long countDownStartMillis = 0L;
    private int countDownSeconds = 10;

    private long startTimestamp = 0L;

    /**
     * Builds the core and immediately applies whatever events the data source already holds, so
     * roomState exists on return when those events include an init action.
     */
    public KaiheiRoomCore(Common.RouteInfo routeInfo, RoomDataSource gameClient, int serverStatus) {
        this.routeInfo = routeInfo;//创建房间的路由信息
        this.selfUid = gameClient.getUserId();
        this.gameClient = gameClient;
        this.smobaServerStatus = serverStatus;
        // Registration comes before the replay below, so events the replayed actions post (for
        // example voice switch commands) already reach this core's own handlers.
        EventBus.getDefault().register(this);

        // The data source is reset before its event list is read, and that list is then applied
        // with force set.
        gameClient.reset();
        List<Room.RoomEvent> roomEvents = gameClient.getRoomEvents();
        Logger.i("GameCore", "init GameCore:" + (roomEvents != null && roomEvents.size() > 0 ? roomEvents.get(0) : "empty"));
        onRoomEventsReceived(roomEvents, true);
    }

    /**
     * Single entry for new events, used by the constructor and by the room-data response; events
     * are appended first, then the queue is processed if handling is enabled.
     */
    public void onRoomEventsReceived(List<Room.RoomEvent> roomEvents, boolean force) {
        pushPendingEvents(roomEvents);
        checkPendingEvents(force);
    }

    /**
     * Applies queued events in order and stops after the first one for which handleRoomEvent
     * returns false; the events handled so far, including that one, leave the queue and the rest
     * wait for the next call.
     */
    private void handlePendingEvents(boolean force) {
        Logger.i("GameCore", "handleRoomEventList start:" + pendingRoomEvents.size());
        List<Room.RoomEvent> handledEvents = new ArrayList<>();
        // Indexes are used because the queue is not changed inside the loop; removal happens
        // afterwards so the loop never edits the list it walks.
        for (int i = 0; i < pendingRoomEvents.size(); i++) {
            Logger.i("GameCore", "handleRoomEventList handle new event: " + pendingRoomEvents.get(i));
            eventHandlingEnabled = handleRoomEvent(pendingRoomEvents.get(i));
            handledEvents.add(pendingRoomEvents.get(i));
            if (!eventHandlingEnabled) {
                Logger.i("GameCore", "handleRoomEventList break:" + pendingRoomEvents.get(i).getEventNo());
                break;
            }
        }
        // Removes by value, one matching entry per handled event, leaving unhandled events at the
        // head of the queue.
        for (int i = 0; i < handledEvents.size(); i++) {
            pendingRoomEvents.remove(handledEvents.get(i));
        }
        Logger.i("GameCore", "handleRoomEventList end:" + pendingRoomEvents.size());
    }

    /**
     * 是否开放事件处理
     */
    private boolean handleRoomEvent(Room.RoomEvent roomEvent) {
        // Stays true for message events and for skipped ones; for action events it takes the
        // dispatcher's return value.
        boolean playFlag = true;
        //part1 event no check
        if (lastRoomEvent != null && lastRoomEvent.getEventNo() >= roomEvent.getEventNo() && roomEvent.getEventNo() != -100) {
            Logger.w("GameCore", "event no is bigger than old, lastEvent is :" + lastRoomEvent);
            return true;
        }
        // Events numbered -100 are applied without moving lastRoomEvent, so they do not raise the
        // floor for the events that follow.
        if (roomEvent.getEventNo() != -100) {//事件号为-100直接无视事件号
            lastRoomEvent = roomEvent;
        }

        //part2 action
        if (roomEvent.hasAction()) {
            int type = roomEvent.getAction().getActionType();
            // Captured so the delayed tasks below can tell whether the user is still in this same
            // room when they fire.
            Common.RouteInfo currentRoute = routeInfo;
            Logger.d("GameCore", "action type :" + type);
            switch (type) {
                // Builds a fresh RoomInfo from the server's full room snapshot, clears the
                // invite-sent marks and then schedules the entry tips.
                case 1: { // init room
                    KaiheiInviteFriendFragment.clearInviteSent();
                    roomState = new RoomInfo(roomEvent.getAction().getInitRoomAction(), selfUid, routeInfo);
                    TeamMember selfPlayer = roomState.getSelfPlayer();
                    if (selfPlayer != null) {
                        // The user's own member starts with network status 0 regardless of what
                        // the snapshot says.
                        selfPlayer.state.netStatus = 0;
                    }

                    // This local shadows the field; the loop finds the leader's uid, and the field
                    // is updated from it only after the old value is moved into lastHostUid.
                    long hostUid = 0;
                    List<Long> uids = new ArrayList<>();
                    for (Map.Entry<Integer, TeamMember> gamePlayerEntry : roomState.seatPlayers.entrySet()) {
                        TeamMember gamePlayer = gamePlayerEntry.getValue();
                        if (gamePlayer.userRef.uid > 0) {
                            uids.add(gamePlayer.userRef.uid);
                        }
                        if (gamePlayer.isLeader)
                            hostUid = gamePlayer.userRef.uid;
                    }

                    lastHostUid = this.hostUid;
                    this.hostUid = hostUid;
                    // Collects every seated uid above 0 so the user info cache is refreshed for
                    // the whole room in one request.
                    UserInfoManager.fetchUserInfoList(uids, null);
                    // Expert and smoba quick rooms get no slogan or creation message; VIP rooms
                    // get the slogan but not the host creation line.
                    if (!roomState.isExpertRoom() && !roomState.isSmobaQuickRoom()) {
                        sendSystemMessage(ChatMessageType.KAIHEI_SLOGAN_MSG.getCode(), getRoomState().getRoomSologan(), 0L);
                        if (!roomState.isVipRoom()) {
                            sendSystemMessage(ChatMessageType.KAIHEI_HOST_MSG.getCode(), "[" + hostUid + "]" + "创建了开黑房间", hostUid);
                        }
                    }
                    //聊天框中的tips消息
                    saveSystemMessage(4, TipRotator.nextTip(), -10L, false);
                    // The tip message above is saved with sender -10 and no overload, so
                    // saveSystemMessage keeps only the first such tip per room.
                    EventBus.getDefault().postSticky(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10001)));
                    //10秒之后发送
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each delayed task first checks that RoomManager's current route has
                            // the same room id as when this init ran, so tips are not shown after
                            // the user leaves or changes room.
                            if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance()
                                    .getRouteInfo2().getRoomId() == currentRoute.getRoomId()) {
                                EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10005)));
                            }
                        }
                    }, 10000L);
                    // Quick rooms skip the 30 second check for whether the user has chosen a hero.
                    if (!roomState.isSmobaQuickRoom()) {
                        //进入30秒后判断选英雄情况
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance()
                                        .getRouteInfo2().getRoomId() == currentRoute.getRoomId()) {
                                    // The check reads the core and seat map RoomManager holds at
                                    // fire time, not this object's, because the room state may
                                    // have been rebuilt meanwhile.
                                    if (RoomManager.getInstance().getGameCore() != null &&
                                            !KaiheiRoomCore.hasHeroSelected(RoomManager.getInstance().getGameCore().getRoomState().seatPlayers)) {
                                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10007)));
                                    }
                                }
                            }
                        }, 30000L);
                    }

                    // Only non-host members of normal rooms get the 60 second not-ready tip and
                    // the 3 second ready hint.
                    if (!roomState.isSelfHost() && roomState.isNormalRoom()) {
                        //60秒后判断未准备情况
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance()
                                        .getRouteInfo2().getRoomId() == currentRoute.getRoomId()) {
                                    if (RoomManager.getInstance().getGameCore() != null &&
                                            !KaiheiRoomCore.isSelfSeatReady(RoomManager.getInstance().getGameCore().getRoomState().seatPlayers)) {
                                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10008)));
                                    }
                                }
                            }
                        }, 60000L);

                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance()
                                        .getRouteInfo2().getRoomId() == currentRoute.getRoomId()) {
                                    if (RoomManager.getInstance().getGameCore() != null &&
                                            !KaiheiRoomCore.isSelfSeatReady(RoomManager.getInstance().getGameCore().getRoomState().seatPlayers)) {
                                        // The ready hint goes to listeners as a hint event
                                        // carrying this core, rather than as a posted tip.
                                        eventDispatcher.onHintEvent(RoomEventListener.HintType.READY_HINT_NOTIFY, KaiheiRoomCore.this);
                                    }
                                }
                            }
                        }, 3000L);
                    }

                    // The welcome report is made only when the user is not the host and has a
                    // seat.
                    if (hostUid != AccountManager.getInstance().getUserId2() && selfPlayer != null) {
                        reportWelcomeShow(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()),
                                selfPlayer.behaviorId, selfPlayer.statusId);
                    }

                    // Quick rooms store a last-chance tip for the user; other rooms store the
                    // user's own enter message, which replaces any earlier one for this room.
                    if (selfPlayer != null && roomState.isSmobaQuickRoom()) {
                        saveLastChanceTips(AccountManager.getInstance().getUserId2(), selfPlayer.behaviorId, selfPlayer.statusId, selfPlayer.tagIdList);
                    } else if (selfPlayer != null) {
                        saveUserEnterMessage(AccountManager.getInstance().getUserId2(), selfPlayer.behaviorId, selfPlayer.statusId, selfPlayer.tagIdList);
                    }
                    break;
                }
                case 3: // player ready
                    // Player ids at or below 0, or ids with no seat, are only logged.
                    if (roomEvent.getAction().getPlayerReadyAction().getPlayerId() > 0
                            && roomState.getPlayerById(roomEvent.getAction().getPlayerReadyAction().getPlayerId()) != null) {
                        // Cancel flag 1 sets player status 1 and flag 2 sets status 2; any other
                        // flag leaves the status as it was.
                        if (roomEvent.getAction().getPlayerReadyAction().getCancelFlag() == 1) {
                            roomState.getPlayerById(roomEvent.getAction().getPlayerReadyAction().getPlayerId()).state.playerStatus = 1;
                        } else if (roomEvent.getAction().getPlayerReadyAction().getCancelFlag() == 2) {
                            roomState.getPlayerById(roomEvent.getAction().getPlayerReadyAction().getPlayerId()).state.playerStatus = 2;
                        }
                    } else {
                        Logger.e("GameCore", "ready error, playerid:" + roomEvent.getAction().getPlayerReadyAction().getPlayerId() + " " + roomState.seatPlayers);
                    }
                    break;
                case 4: { // player join
                    // The seat map is updated before the enter message and user info fetch below,
                    // which only run when the action actually carries player info.
                    roomState.onPlayerJoin(roomEvent.getAction().getPlayerJoinAction());
                    if (roomEvent.getAction().hasPlayerJoinAction() && roomEvent.getAction().getPlayerJoinAction().hasPlayerInfo()) {
                        Room.PlayerAllInfo playerInfo = roomEvent.getAction().getPlayerJoinAction().getPlayerInfo();
                        Common.UserDescInfo userDescInfo = playerInfo.getUserDescInfo();

                        // Quick rooms do not store enter messages for joining players.
                        if (!roomState.isSmobaQuickRoom()) {
                            saveUserEnterMessage(playerInfo.getUid(), userDescInfo.getBehaviorId(), userDescInfo.getStatusId(), userDescInfo.getTagIdListList());
                        }
                        // The welcome report is made when the joining player is the logged-in
                        // user.
                        if (roomEvent.getAction().getPlayerJoinAction().getPlayerInfo().getUid() == AccountManager.getInstance().getUserId2()) {
                            reportWelcomeShow(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()),
                                    userDescInfo.getBehaviorId(), userDescInfo.getStatusId());
                        }
                        UserInfoManager.fetchUserInfo(roomEvent.getAction().getPlayerJoinAction().getPlayerInfo().getUid(),
                                UserInfoManager.FromPage.DEFAULT, null);
                    }

                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    // Posted even when no player info was sent, in which case the protobuf getter
                    // yields a default record and the uid is 0.
                    EventBus.getDefault().post(new RoomPlayerJoinEvent(roomEvent.getAction().getPlayerJoinAction()
                            .getPlayerInfo().getUid()));
                    break;
                }
                case 5: { // player exit
                    Room.PlayerExitAction playerExit = roomEvent.getAction().getPlayerExitAction();
                    // Checked before onPlayerLeave because the host's seat is still in the room
                    // state at this point.
                    if (roomState.isExpertRoom() && playerExit.getPlayerId() == roomState.hostPlayerId) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "房主离开了房间", 0L);
                    }

                    // Listeners are told about the count change through the EventBus post below,
                    // after the seat map is updated.
                    roomState.onPlayerLeave(playerExit.getPlayerId(), playerExit.getUid());
                    Logger.d("GameCore", "action_type_player_exit_value,uid = " + playerExit.getUid());
                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                }
                case 6: { // change host
                    // Quick rooms ignore host changes; otherwise the leader flag is moved to the
                    // seat whose player id matches the new host id.
                    if (!roomState.isSmobaQuickRoom()) {
                        roomState.hostPlayerId = roomEvent.getAction().getChangeHostAction().getHostPlayerId();
                        for (Map.Entry<Integer, TeamMember> gamePlayerEntry : roomState.seatPlayers.entrySet()) {
                            TeamMember gamePlayer = gamePlayerEntry.getValue();
                            if (roomState.hostPlayerId == gamePlayer.state.playerId) {
                                gamePlayer.isLeader = true;
                            } else {
                                gamePlayer.isLeader = false;
                            }
                        }
                        // The new host's uid is 0 when no seat has that player id, and the
                        // previous host uid moves into lastHostUid for the transfer message
                        // written after the switch.
                        TeamMember newHost = getRoomState().getPlayerById(getRoomState().hostPlayerId);
                        long newHostUid = newHost != null ? newHost.userRef.uid : 0;

                        lastHostUid = hostUid;
                        hostUid = newHostUid;
                        //房间人数变化
                        EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    }
                }
                break;
                case 7: { // kick player
                    // When the kicked player id is the user's own, or the user has no seat, room
                    // state is left unchanged here and only the change event is posted.
                    TeamMember selfGamePlayer = roomState.getSelfPlayer();
                    if (roomEvent.getAction().getKickPlayerAction().getPlayerId() > 0 &&
                            selfGamePlayer != null && selfGamePlayer.state.playerId != roomEvent.getAction().getKickPlayerAction().getPlayerId()) {
                        roomState.onPlayerLeave(roomEvent.getAction().getKickPlayerAction().getPlayerId(), 0L);
                    }
                    Logger.d("GameCore", "action_type_kick_player_value,uid = " + roomEvent.getAction().getKickPlayerAction().getUid());
                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                }
                case 8: // start game
                    Logger.i("GameCore", "START_GAME_ACTION - isSelfHost: " + roomState.isSelfHost());
                    // Records who started the game; that uid is compared with the logged-in user
                    // just below.
                    roomState.setStartGameUid(roomEvent.getAction().getStartGameAction().getUid());

                    // The host or the user who started the game stores the game data and the
                    // expert host status; every other member in a normal room gets a chat notice
                    // instead.
                    if (roomState.isSelfHost() || AccountManager.getInstance().getUserId2() == roomState.getStartGameUid()) {
                        roomState.setGameData(roomEvent.getAction().getStartGameAction().getGameData());
                        roomState.expertState.updateHostStatus(roomEvent.getAction().getStartGameAction());
                    } else {
                        if (roomState.isNormalRoom()) {
                            String text = roomState.isVipRoom() ? "" : "";
                            text += "已启动游戏，稍后将同步队友进入游戏";
                            sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), text, 0L);
                        }
                    }

                    // Only normal rooms are marked as gaming here.
                    if (roomState.isNormalRoom()) {
                        roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    } else if (!roomState.isSolromexQuickRoom()) {
                        roomState.isExpertRoom();
                    }

                    // Overload is true, so this in-game voice reminder is written again on every
                    // start even if one already exists.
                    saveSystemMessage(4, "进入游戏后，请使用游戏组队语音进行沟通", 0L, true);
                    break;
                case 9: // refresh room
                    Logger.i("GameCore", "ACTION_TYPE_REFRESH_ROOM");
                    // Refresh resets the room in one of three ways: quick rooms go back to
                    // teaming, expert rooms clear game data and expert state, and the rest clear
                    // game data, the starter uid and readiness.
                    if (roomState.isSmobaQuickRoom()) {
                        roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusTeaming);
                        KaiheiInviteFriendFragment.clearInviteSent();
                    } else if (roomState.isExpertRoom()) {
                        roomState.setGameData("");
                        roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusIdle);
                        roomState.expertState.reset();
                        roomState.setReady(false);
                    } else {
                        roomState.setGameData("");
                        roomState.setStartGameUid(0L);
                        //置为空闲状态
                        if (roomState.isNormalRoom()) {
                            roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusIdle);
                        } else if (roomState.isSolromexQuickRoom()) {
                            roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusIdle);
                        }
                        roomState.setReady(false);
                        // Marks every member live again and, in VIP rooms, demotes non-host
                        // players before the refresh notice is written.
                        roomState.markAllLive();
                        if (roomState.isVipRoom()) {
                            roomState.demoteNonHostPlayers();
                        }
                        KaiheiInviteFriendFragment.clearInviteSent();

                        // Quick (matching) rooms are told to start again, other non-VIP rooms are
                        // told to get ready again; VIP rooms get no notice.
                        if (!roomState.isVipRoom()) {
                            String text;
                            if (roomState.isSolromexQuickRoom()) {//匹配房间不用准备
                                text = "房间已刷新，请重新开局";
                            } else {
                                text = "房间已刷新，请大家点击准备按钮";
                            }
                            sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), text, 0L);
                        }
                    }
                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                case 10: { // change seat
                    // The action carries old and new seat numbers, which are used as player ids
                    // when the member is moved.
                    if (roomEvent.getAction().hasChangeSeatAction()) {
                        int oldPlayerId = roomEvent.getAction().getChangeSeatAction().getOldSeatNo();
                        int newPlayerId = roomEvent.getAction().getChangeSeatAction().getNewSeatNo();
                        roomState.changePlayerId(oldPlayerId, newPlayerId);
                    }
                }
                break;
                case 11: { // dismiss room
                    Logger.e("GameCore", "ACTION_TYPE_DISMISS_ROOM");
                    // Dismissal is turned into a GameKickPlayerEvent on the UI thread;
                    // onEventMainThread for that event below clears the room and shows its
                    // message.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new GameKickPlayerEvent(routeInfo, "长时间没有操作，队伍自动解散"));
                        }
                    });
                }
                break;
                case 12: { // host join smoba
                    Logger.i("GameCore", "HOST_JOIN_SMOBA_ACTION - isSelfHost: " + roomState.isSelfHost() + " ");
                    // Game data is stored for every member, but only non-hosts switch the room to
                    // gaming; the host's seat gets player status 3.
                    roomState.setGameData(roomEvent.getAction().getHostJoinSmobaAction().getSmobaGameData());
                    if (!roomState.isSelfHost()) {
                        roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    }
                    if (roomState.getPlayerById(roomState.hostPlayerId) != null) {
                        roomState.getPlayerById(roomState.hostPlayerId).state.playerStatus = 3;
                    } else {
                        Logger.e("GameCore", "hostJoinSmoba error, hostPlayerId:" + roomState.hostPlayerId + " " + roomState.seatPlayers);
                    }
                }
                break;
                case 13: { // choice hero
                    // The hero chat record is written only when the chosen hero differs from the
                    // one the member already had.
                    TeamMember gamePlayer = roomState.getPlayerById(roomEvent.getAction().getChoiceHeroAction().getPlayerId());
                    if (gamePlayer != null) {
                        if (gamePlayer.heroId != roomEvent.getAction().getChoiceHeroAction().getHeroInfo().getHeroId()) {
                            saveChoiceHeroMessage(gamePlayer.userRef.uid, roomEvent.getAction().getChoiceHeroAction().getHeroInfo(), roomEvent.getAction().getChoiceHeroAction().getHeroLaneType());
                            //选英雄后提醒准备
                            if (gamePlayer.userRef.uid == AccountManager.getInstance().getUserId2() && gamePlayer.heroId <= 0
                                    && !roomState.isSelfHost() && !KaiheiRoomCore.isSelfSeatReady(roomState.seatPlayers)) {
                                // Runs before heroId is updated below, so heroId <= 0 means this
                                // is the user's first pick; only that first pick in a normal room
                                // by a non-host who is not ready raises the ready tip.
                                if (roomState.isNormalRoom()) {
                                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10008)));
                                }
                            }
                        }
                        // The member's hero and lane are overwritten on every choice, including
                        // repeats of the same hero.
                        gamePlayer.heroId = roomEvent.getAction().getChoiceHeroAction().getHeroInfo().getHeroId();
                        gamePlayer.heroLaneType = roomEvent.getAction().getChoiceHeroAction().getHeroLaneType();
                    }
                }
                break;
                case 14: { // set privacy
                    // Flag 1 means private; only the host gets the room-info change event
                    // afterwards.
                    roomState.setPrivacyFlag2(roomEvent.getAction().getSetPrivacyAction().getPrivacyFlag() == 1);
                    //通知房间调整
                    if (roomState.isSelfHost()) {
                        KaiheiRoomEvent changeEvent = new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE);
                        EventBus.getDefault().post(changeEvent);
                    }
                    break;
                }
                case 15: // update slogan
                    // Overload is true, so every slogan change adds a chat line even if a slogan
                    // message already exists for this room.
                    roomState.setRoomSologan2(roomEvent.getAction().getUpdateSologanAction().getRoomSologan());
                    saveSystemMessage(ChatMessageType.KAIHEI_SLOGAN_MSG.getCode(), "房间口号修改为: " + getRoomState().getRoomSologan(), 0L, true);
                    break;
                case 16: { // report member id
                    Room.ReportMemberIdAction reportMemberIdAction = roomEvent.getAction().getReportMemberIdAction();
                    // The member id label is applied to the seated member with that player id and
                    // also to an unseated member with that uid, if either exists.
                    TeamMember member = roomState.seatPlayers.get(reportMemberIdAction.getPlayerId());
                    if (member != null) {
                        member.state.memberLabel = reportMemberIdAction.getMemberId() + "";
                    }

                    if (roomState.noSeatPlayers.containsKey(reportMemberIdAction.getUid())) {
                        TeamMember noSeatTeamMember = roomState.noSeatPlayers.get(reportMemberIdAction.getUid());
                        if (noSeatTeamMember != null) {
                            noSeatTeamMember.state.memberLabel = reportMemberIdAction.getMemberId() + "";
                        }
                    }
                }
                break;
                case 17: // smoba started
                    Logger.i("GameCore", "SMOBA_STARTED_ACTION");
                    // Marks the room as gaming and tells the UI the player list changed.
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);

                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                case 18: // smoba ended
                    // The end record is keyed by event number, so saveSmobaEndedMessage writes it
                    // once even when the same end event is handled again.
                    saveSmobaEndedMessage(roomEvent.getEventNo(), roomEvent.getAction().getSmobaEndedAction(), roomState.gameMode);
                    EventBus.getDefault().post(new SmobaEndEvent());
                    // A win flag of 1 picks one tip text, any other value picks the other.
                    if (roomEvent.getAction().getSmobaEndedAction().getIsWin() == 1) {
                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10003)));
                    } else {
                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10006)));
                    }
                    break;
                case 19: // call
                    // The call is attached to the matching end-of-game record; the tip afterwards
                    // is only for calls the user sent.
                    saveCallMessage(roomEvent.getEventNo(), roomEvent.getAction().getCallAction());
                    if (roomEvent.getAction().getCallAction().getFromUid() == AccountManager.getInstance().getUserId2()) {
                        // Keyed by room sequence and event number, so each call the user makes
                        // raises the tip once.
                        String calKey = roomEvent.getAction().getCallAction().getRoomSeqNo() + "_" + roomEvent.getEventNo();
                        if (!callSentMap.containsKey(calKey)) {
                            callSentMap.put(calKey, true);
                            EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10004)));
                        }
                    }
                    break;
                case 20: { // guest join smoba
                    // Marks the guest's seat with player status 3, or logs when the player id has
                    // no seat.
                    if (roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId() > 0
                            && roomState.getPlayerById(roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId()) != null) {
                        roomState.getPlayerById(roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId()).state.playerStatus = 3;
                    } else {
                        Logger.e("GameCore", "guestJoinSmoba error, playerid:" + roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId() + " " + roomState.seatPlayers);
                    }
                }
                break;
                case 21: { // vip exit
                    // RoomInfo handles the VIP host's departure; every member then sees the same
                    // toast.
                    roomState.onManitoHostLeave(roomEvent.getAction().getVipExitAction().getPlayerId());
                    CustomToastView.showToastView("大神已退出房间，去看看其他大神吧");
                }
                break;
                case 22: { // vip choice role
                    roomState.onVipChoiceRole(roomEvent.getAction().getVipChoiceRoleAction());
                }
                break;
                case 23: { // vip recruit
                    // Stores the new game mode and grade list before the recruit notice, which
                    // names the mode through ConfigUtil.
                    roomState.setGameModeAndBigGrade(roomEvent.getAction().getVipRecruitAction().getGameMode(), roomEvent.getAction().getVipRecruitAction().getGradeListList());
                    String modName = ConfigUtil.getGangUpModeName(roomEvent.getAction().getVipRecruitAction().getGameMode(), false);
                    String text = modName + "，快加入对战吧";
                    sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), text, 0L);
                }
                break;
                case 24: { // vip seating
                    // Moves an unseated member into the seat map under the given player id; a uid
                    // that is not in the unseated map is ignored.
                    long uid = roomEvent.getAction().getVipSeatingAction().getUid();
                    int playerId = roomEvent.getAction().getVipSeatingAction().getPlayerId();
                    if (roomState.noSeatPlayers.containsKey(uid)) {
                        // If the member is the user, selfPlayerId follows the new seat so later
                        // self lookups find it.
                        TeamMember teamMember = roomState.noSeatPlayers.remove(uid);
                        teamMember.state.playerId = playerId;
                        if (teamMember.isSelf) {
                            roomState.selfPlayerId = playerId;
                        }
                        roomState.seatPlayers.put(playerId, teamMember);
                    }
                    break;
                }
                case 25: { // vip kick seat
                    // The toast is shown only when the seat being cleared is the user's own.
                    if (roomState.selfPlayerId == roomEvent.getAction().getVipKickSeatAction().getPlayerId()) {
                        CustomToastView.showToastView("你被大神移出开黑车队");
                    }
                    roomState.moveToNoSeat(roomEvent.getAction().getVipKickSeatAction().getPlayerId());
                }
                break;
                case 26: // vip kick players
                    // Removes each listed user and player id pair through RoomInfo.
                    roomState.onPlayersLeave(roomEvent.getAction().getVipKickPlayersAction().getUserPlayerIdListList());
                    Logger.d("GameCore", "action_type_vip_kick_players_value,size = " + roomEvent.getAction().getVipKickPlayersAction().getUserPlayerIdListCount());
                    break;
                case 28: { // vip accept seat
                    // Same move from the unseated map into a seat as VIP seating, driven by the
                    // accept action.
                    long acceptSeatUid = roomEvent.getAction().getVipAcceptSeatAction().getUid();
                    int acceptSeatPlayerId = roomEvent.getAction().getVipAcceptSeatAction().getPlayerId();
                    if (roomState.noSeatPlayers.containsKey(acceptSeatUid)) {
                        TeamMember teamMember = roomState.noSeatPlayers.remove(acceptSeatUid);
                        teamMember.state.playerId = acceptSeatPlayerId;
                        if (teamMember.isSelf) {
                            roomState.selfPlayerId = acceptSeatPlayerId;
                        }

                        roomState.seatPlayers.put(acceptSeatPlayerId, teamMember);
                    }
                }
                break;
                case 29: { // vip refuse seat
                    // Only the host sees refusals, and only when the refusing uid is above 0 and
                    // cached locally.
                    if (roomState.isSelfHost()) {
                        Room.VipRefuseSeatAction vipRefuseSeatAction = roomEvent.getAction().getVipRefuseSeatAction();
                        int refuseType = vipRefuseSeatAction.getRefuseType();
                        long uid1 = vipRefuseSeatAction.getRefuseUid();
                        if (uid1 > 0) {
                            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(uid1);
                            if (allUserInfoModel != null) {
                                String typeStr = "";
                                if (refuseType == 1) {
                                    typeStr += "";
                                } else if (refuseType == 3) {
                                    typeStr += "";
                                } else if (refuseType == 2) {
                                    typeStr += "";
                                }

                                CustomToastView.showToastView("", allUserInfoModel.getShowName() + "婉拒了你的开黑邀请,并表示:" + typeStr, true);
                            }

                        }
                    }
                }
                break;
                case 30: { // vip leave seat
                    // Clears the given seat through onPlayerLeave without a uid.
                    roomState.onPlayerLeave(roomEvent.getAction().getVipLeaveSeatAction().getPlayerId(), 0L);
                }
                break;
                case 31: // demote all
                    // Non-host players are demoted; the host and seated members get different
                    // toasts, and a user with selfPlayerId 0 gets none.
                    roomState.demoteNonHostPlayers();
                    if (roomState.isSelfHost()) {
                        CustomToastView.showToastView("你已取消本次开黑");
                    } else if (roomState.selfPlayerId != 0) {
                        CustomToastView.showToastView("大神取消了本次开黑");
                    }
                    break;
                case 32: { // set offline disturb
                    // The disturb setting is applied to the member with that uid whether seated or
                    // not.
                    long uidKey = roomEvent.getAction().getSetOfflineDisturbAction().getUid();
                    TeamMember temp = roomState.getPlayerByUidOrNoSeat(uidKey);
                    if (temp != null) {
                        temp.applyOfflineDisturbAction(roomEvent.getAction().getSetOfflineDisturbAction());
                    }
                    break;
                }
                case 33: { // sys kick
                    // Removes the member by both player id and uid through onPlayerLeave.
                    Room.UserPlayerId kickPlayerId = roomEvent.getAction().getSysKickAction().getUserPlayerId();
                    if (kickPlayerId != null) {
                        roomState.onPlayerLeave(kickPlayerId.getPlayerId(), kickPlayerId.getUid());
                    }
                    break;
                }
                case 36: // modify voice switch
                    roomState.onModifyVoiceSwitch(roomEvent.getAction().getModifyVoiceSwitchAction());
                    break;
                case 37: // host modify voice switch
                    roomState.onHostModifyVoiceSwitch(roomEvent.getAction().getHostModifyVoiceSwitchAction());
                    // Only acts when the host changed the user's own switch; value 1 turns the mic
                    // off, any other value restores the earlier mic state.
                    if (roomEvent.getAction().getHostModifyVoiceSwitchAction().getUid() == AccountManager.getInstance().getUserId2()) {
                        if (roomEvent.getAction().getHostModifyVoiceSwitchAction().getVoiceSwitch() == 1) {
                            // The current mic state is saved before muting so it can be restored
                            // later; the save is skipped when isPostBanned is true.
                            if (!roomState.isPostBanned()) {
                                SharePreferenceManager.getInstance().getUserSP().
                                        putBoolean("voice_before_disabled_gangup", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
                            }
                            GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                        } else {
                            // Restores the saved mic state (false when nothing was saved) and
                            // sends the matching voice switch; with isPostBanned true nothing is
                            // restored. Example: mic on, host bans, then unbans: true is saved,
                            // mic turns off, then back on, and switch 0 is sent.
                            if (!roomState.isPostBanned()) {
                                boolean beforeEnable = SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_gangup", false);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, beforeEnable);
                                sendVoiceSwitch(beforeEnable);
                            }
                        }
                    }
                    break;
                case 38: // sys modify voice switch
                    // RoomInfo takes the system's change first, so canUseVoice below already
                    // reflects it.
                    roomState.onSysModifyVoiceSwitch(roomEvent.getAction().getSysModifyVoiceSwitchAction());
                    if (roomEvent.getAction().getSysModifyVoiceSwitchAction().getUid() == AccountManager.getInstance().getUserId2()) {
                        if (roomEvent.getAction().getSysModifyVoiceSwitchAction().getVoiceSwitch() == 1) {
                            // Same save-then-mute and restore scheme as the host case, gated on
                            // canUseVoice instead of isPostBanned.
                            if (!roomState.canUseVoice()) {
                                SharePreferenceManager.getInstance().getUserSP().
                                        putBoolean("voice_before_disabled_gangup", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
                            }
                            GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                        } else {
                            if (!roomState.canUseVoice()) {
                                boolean beforeEnable = SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_gangup", false);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, beforeEnable);
                                sendVoiceSwitch(beforeEnable);
                            }
                        }
                    }
                    break;
                case 42: // sys change host
                    if (!roomState.isSmobaQuickRoom()) {
                        int oldHostPlayerId = roomEvent.getAction().getSysChangeHostAction().getOldHostPlayerId();
                        int newHostPlayerId = roomEvent.getAction().getSysChangeHostAction().getNewHostPlayerId();

                        //房间数据赋值
                        roomState.hostPlayerId = oldHostPlayerId;
                        // The new host's uid is read before swapPlayerIds runs, and the leader
                        // flags are set by the new host's player id, also before the swap.
                        TeamMember newHost = getRoomState().getPlayerById(newHostPlayerId);
                        long newHostUid = newHost != null ? newHost.userRef.uid : 0;

                        lastHostUid = hostUid;
                        hostUid = newHostUid;

                        for (Map.Entry<Integer, TeamMember> gamePlayerEntry : roomState.seatPlayers.entrySet()) {
                            TeamMember gamePlayer = gamePlayerEntry.getValue();
                            if (newHostPlayerId == gamePlayer.state.playerId) {
                                gamePlayer.isLeader = true;
                            } else {
                                gamePlayer.isLeader = false;
                            }
                        }
                        roomState.swapPlayerIds(oldHostPlayerId, newHostPlayerId);

                        //房间人数变化
                        EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    }
                    break;
                case 43: // update user afk status
                    if (roomEvent.getAction().getUpdateUserAfkStatusAction().getPlayerId() > 0
                            && roomState.getPlayerById(roomEvent.getAction().getUpdateUserAfkStatusAction().getPlayerId()) != null) {
                        // Updates from others are applied to their seat; the user's own away
                        // status is left to the local client, as the existing comment says.
                        if (roomEvent.getAction().getUpdateUserAfkStatusAction().getUid() != AccountManager.getInstance().getUserId2()) {//自己的房间状态，自己来管理
                            roomState.getPlayerById(roomEvent.getAction().getUpdateUserAfkStatusAction().getPlayerId()).applyAfkAction(roomEvent.getAction().getUpdateUserAfkStatusAction());
                        }
                    } else {
                        Logger.e("GameCore", "update_afk error, playerid:" + roomEvent.getAction().getUpdateUserAfkStatusAction().getPlayerId() + " " + roomState.seatPlayers);
                    }
                    break;
                case 44: { // urge to start game
                    // Shows the urge dialog only when the user's uid is in the list; the dialog
                    // gets the urging uid.
                    List<Long> uidsList = roomEvent.getAction().getUrgeToStartGameAction().getUidListList();
                    if (uidsList != null && uidsList.size() > 0 && uidsList.contains(AccountManager.getInstance().getUserId2())) {
                        EventBus.getDefault().post(new KaiheiDialogTipsEvent(routeInfo, KaiheiDialogTipsEvent.EventType.URGE_START_GAME,
                                roomEvent.getAction().getUrgeToStartGameAction().getFromUid()));
                    }
                    break;
                }
                case 45: { // room full
                    // Same list check as above, and never in smoba quick rooms.
                    List<Long> uidsList2 = roomEvent.getAction().getRoomFullAction().getUidListList();
                    if (uidsList2 != null && uidsList2.size() > 0 && uidsList2.contains(AccountManager.getInstance().getUserId2())
                            && !roomState.isSmobaQuickRoom()) {
                        EventBus.getDefault().post(new KaiheiDialogTipsEvent(routeInfo, KaiheiDialogTipsEvent.EventType.ROOM_FULL, 0L));
                    }
                    break;
                }
                case 46: // pre sys change host
                    // Only the host records when the countdown started and how long it lasts, then
                    // the listeners get a start-game hint carrying this core.
                    if (roomState.isSelfHost()) {
                        countDownStartMillis = System.currentTimeMillis();
                        countDownSeconds = roomEvent.getAction().getPreSysChangeHostAction().getCountDown();
                        eventDispatcher.onHintEvent(RoomEventListener.HintType.START_GAME_HINT, this);
                    }

                    break;
                case 47: { // smoba give gift
                    Logger.i("GameCore", "handleRoomEvent: ACTION_TYPE_SMOBA_GIVE_GIFT_VALUE");
                    Room.SmobaGiveGiftAction smobaGiveGiftAction = roomEvent.getAction().getSmobaGiveGiftAction();
                    if (smobaGiveGiftAction.getResultFlag() == 0) {//0成功，非0失败
                        // Successful gifts are saved to chat and the action itself is posted on
                        // EventBus; on failure only the giver sees a toast.
                        saveGiftMessage(smobaGiveGiftAction);
                        EventBus.getDefault().post(smobaGiveGiftAction);
                    } else {
                        if (smobaGiveGiftAction.getFromUid() == AccountManager.getInstance().getUserId2()) {
                            CustomToastView.showToastView("");
                        }
                    }
                }
                break;
                case 48: { // user join smoba
                    Room.UserJoinSmobaAction userJoinSmobaAction = roomEvent.getAction().getUserJoinSmobaAction();
                    Logger.i("GameCore", "ACTION_TYPE_USER_JOIN_SMOBA_VALUE - getStartGameUserUid: " +
                            roomState.getStartGameUid() + " isFirstJoin " + userJoinSmobaAction.getIsFirstPlayerJoin());
                    // The first player to join the game switches the room to teaming and stores
                    // that player's uid and game data.
                    if (userJoinSmobaAction.getIsFirstPlayerJoin() == 1) {
                        roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusTeaming);
                        roomState.setStartGameUid(userJoinSmobaAction.getUid());
                        roomState.setGameData(userJoinSmobaAction.getSmobaGameData());
                    }
                    // Marks the joining player's seat with status 3, or logs when the player id
                    // has no seat.
                    if (userJoinSmobaAction.getPlayerId() > 0 && roomState.getPlayerById(userJoinSmobaAction.getPlayerId()) != null) {
                        roomState.getPlayerById(userJoinSmobaAction.getPlayerId()).state.playerStatus = 3;
                    } else {
                        Logger.e("GameCore", "guestJoinSmoba error, playerid:" + userJoinSmobaAction.getPlayerId() + " " + roomState.seatPlayers);
                    }
                    break;
                }
                case 49: { // smoba team player change
                    Room.SmobaTeamPlayerChangeAction smobaTeamPlayerChangeAction = roomEvent.getAction().getSmobaTeamPlayerChangeAction();
                    Logger.i("GameCore", "ACTION_TYPE_SMOBA_TEAM_PLAYER_CHANGE_VALUE  ");
                    // Team messages are saved before updateTeamMembers, because
                    // saveQuickMatchTeamMessages compares the incoming list against the seats as
                    // they were.
                    if (roomState.isSmobaQuickRoom()) {
                        saveQuickMatchTeamMessages(roomState, smobaTeamPlayerChangeAction.getSmobaTeamMemberList());
                    }
                    roomState.updateTeamMembers(smobaTeamPlayerChangeAction.getSmobaTeamMemberList());
                    roomState.setGameData(smobaTeamPlayerChangeAction.getSmobaGameData());

                    // When the game team has exactly maxPlayers members a full-team notice is
                    // written.
                    if (smobaTeamPlayerChangeAction.getSmobaTeamMemberList().getSmobaTeamMemberListCount() == roomState.maxPlayers) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "游戏组队暂时已经满员", 0L);
                    }
                    // The grade check must run before setBigGradeList below, or the new list would
                    // be compared with itself and no change notice would be written.
                    if (!roomState.isBigGradeEqual(smobaTeamPlayerChangeAction.getBigGradeListList())) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "组队的段位要求发生了变化，目前段位要求是：" + ConfigUtil.getGradeRangeText(smobaTeamPlayerChangeAction.getBigGradeListList()), 0L);
                    }
                    roomState.setBigGradeList(smobaTeamPlayerChangeAction.getBigGradeListList());

                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                }
                case 50:
                    // Actions 50 to 52 set both the room status and the quick room status; 52 also
                    // tells users without a team that the team already started.
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    roomState.setSmobaQuickRoomStatus(TeamState.GAMEING);
                    break;
                case 51:
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusTeaming);
                    roomState.setSmobaQuickRoomStatus(TeamState.TEAMING);
                    break;
                case 52:
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    roomState.setSmobaQuickRoomStatus(TeamState.GAMEING);
                    if (!roomState.isInTeam()) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "游戏队伍已开局啦，请更换房间加入新的队伍", 0L);
                    }

                    //房间人数变化
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                case 53: // smoba team game over
                    // A continue flag of 1 leaves the quick room status as it is; anything else
                    // writes the end notice and sets status END.
                    if (roomEvent.getAction().getSmobaTeamGameOverAction().getContinuePlayingFlag() != 1) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "当前对局结束啦，可以更换房间寻找新队伍一起开黑", 0L);
                        roomState.setSmobaQuickRoomStatus(TeamState.END);
                    }
                    break;
                case 54:
                    // Dismissal writes a notice and marks the room as gaming with quick status
                    // DISMISS.
                    sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "当前队伍已解散啦，可以更换房间寻找新队伍一起开黑", 0L);
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    roomState.setSmobaQuickRoomStatus(TeamState.DISMISS);
                    break;
                case 55:
                    // Action 55 only switches the room status to gaming.
                    roomState.setRoomStatus2(Room.RoomStatus.kRoomStatusGaming);
                    break;
                case 56: { // use emoji
                    roomEvent.getAction().getUseEmojAction();
                    break;
                }
                case 57: { // update expert info
                    // Expert info is a protobuf message, so the coin change is made by building a
                    // new copy through toBuilder.
                    Room.UpdateExpertInfoAction updateExpertInfoAction = roomEvent.getAction().getUpdateExpertInfoAction();
                    roomState.expertState.seatIndex = updateExpertInfoAction.getGameCoin();
                    roomState.expertState.expertInfo = roomState.expertState.expertInfo.toBuilder().setGameCoin(updateExpertInfoAction.getGameCoin()).build();
                    String text = "";
                    // The notice wording depends on the expert type; overload is false.
                    if (roomState.expertState.isTypeOneExpert()) {
                        text = "本局学费修改为" + updateExpertInfoAction.getGameCoin() + "";
                    } else {
                        text = "本局赏金修改为" + updateExpertInfoAction.getGameCoin() + "";
                    }
                    saveSystemMessage(4, text, 0L, false);
                    break;
                }
                case 58: { // expert settlement
                    Room.ExpertSettleMentAction expertSettlementAction = roomEvent.getAction().getExpertSettlementAction();
                    //设置奖励列表
                    roomState.expertState.settleMentItems.clear();
                    roomState.expertState.settleMentItems.addAll(expertSettlementAction.getItemListList());

                    // Only the second expert type stores rewarded items and a rank message, and
                    // only when there is at least one rewarded item.
                    if (roomState.expertState.isTypeTwoExpert()) {
                        List<Room.SettleMentItem> rewardItems = roomState.expertState.getRewardedItems();
                        if (!rewardItems.isEmpty()) {
                            Logger.d("GameCore", "saveExpertSettleMentMsg," + rewardItems.size() + " normal");
                            saveExpertSettleMessage(rewardItems);
                            String rankMessage = roomState.expertState.getRankMessage(selfUid);
                            if (!TextUtils.isEmpty(rankMessage)) {
                                sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), rankMessage, 0L);
                            }

                        }
                    }

                    //设置明细
                    if (!roomState.expertState.isRewarded(selfUid)) {
                        // A user who was not rewarded gets the refund reason as a chat line, saved
                        // with the user's uid as sender, when the reason is not empty.
                        String reason = roomState.expertState.getRefundReason(selfUid);
                        if (!TextUtils.isEmpty(reason)) {
                            Logger.d("GameCore", "saveExpertSettleMentMsg,error reason:" + reason);
                            saveSystemMessage(4, reason, selfUid, false);
                        }
                    }
                    break;
                }
                case 59: { // reward host
                    Room.RewardHostAction rewardHostAction = roomEvent.getAction().getRewardHostAction();
                    int status = rewardHostAction.getStatus();
                    // Status 0 is written as a chat notice naming the sender; other statuses only
                    // toast for the sender.
                    if (status == 0) {
                        String name;
                        if (rewardHostAction.getFromUid() == AccountManager.getInstance().getUserId2()) {
                            name = "";
                        } else {
                            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(rewardHostAction.getFromUid());
                            name = allUserInfoModel != null ? allUserInfoModel.getShowName() : "";
                        }

                        String nickText = name + "" + rewardHostAction.getGameCoin() + "";
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), nickText, 0L);
                    } else {
                        if (rewardHostAction.getFromUid() == AccountManager.getInstance().getUserId2()) {
                            // 900035 and 1100003 show the same balance text, 900034 another text,
                            // and any other code a generic toast.
                            switch (status) {
                                case 900034: {
                                    CustomToastView.showErrorToastView("对局已结束太久，不支持打赏");
                                }
                                break;

                                case 900035: {
                                    CustomToastView.showErrorToastView("乐贝余额不足，无法打赏");
                                }
                                break;

                                case 1100003: {
                                    CustomToastView.showErrorToastView("乐贝余额不足，无法打赏");
                                }
                                break;
                                default:
                                    CustomToastView.showToastView("");
                                    break;
                            }
                        }
                    }
                    break;
                }
                case 60: { // guest start game
                    Room.GuestStartGameAction guestStartGameAction = roomEvent.getAction().getGuestStartGameAction();
                    // Expert state records the guest's start from the action.
                    roomState.expertState.updateGuestStatus(guestStartGameAction);
                    break;
                }
                case 62: { // play dice
                    Room.SmobaRoomPlayDiceAction playDiceAction = roomEvent.getAction().getPlayDiceAction();
                    // The dice result is stored 2.7 seconds after the event rather than at once;
                    // the captured action is read when the task runs.
                    ThreadPool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveMessageContent(playDiceAction.getPlayUid(),
                                    ChatMessageType.KAIHEI_EMOJI_PLAY_DICE.getCode(), playDiceAction);
                        }
                    }, 2700L);
                    break;
                }
                case 63: { // finger guess
                    Room.SmobaRoomFingerGuessAction fingerGuessAction = roomEvent.getAction().getFingerGuessAction();
                    // Same delayed store as the dice, under the finger-guess message type.
                    ThreadPool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveMessageContent(fingerGuessAction.getPlayUid(),
                                    ChatMessageType.KAIHEI_EMOJI_FINGER_GUESS.getCode(), fingerGuessAction);
                        }
                    }, 2700L);
                    break;
                }
                case 64: { // smoba game data change
                    Logger.i("GameCore", "ACTION_TYPE_SMOBA_GAME_DATA_CHANGE_VALUE  ");
                    Room.SmobaGameDataChangeAction smobaGameDataChangeAction = roomEvent.getAction().getSmobaGameDataChangeAction();
                    // Replaces the stored game data with the new value.
                    roomState.setGameData(smobaGameDataChangeAction.getSmobaGameData());
                    break;
                }
                default:
                    break;
            }
            //回调到外部
            playFlag = eventDispatcher.onRoomAction(this, roomState, roomEvent.getAction());

            // Join, exit and kick actions write nothing here; host changes write a transfer line
            // using the lastHostUid and hostUid set inside the switch.
            if (roomEvent.getAction().hasPlayerJoinAction()) {
                int playerSize = getRoomState().maxPlayers;
                int playerCount = getRoomState().seatPlayers.size();
            } else if (roomEvent.getAction().hasPlayerExitAction() || roomEvent.getAction().hasKickPlayerAction()) {
            } else {
                if (roomEvent.getAction().hasChangeHostAction()) {
                    sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "[" + lastHostUid + "" + hostUid + "", hostUid);
                } else if (roomEvent.getAction().hasSysChangeHostAction()) {
                    // The wording depends on whether the user was the old host, is the new one, or
                    // neither.
                    if (lastHostUid == AccountManager.getInstance().getUserId2()) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "超过10秒未开始游戏，房主转移", hostUid);
                    } else if (hostUid == AccountManager.getInstance().getUserId2()) {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "" + lastHostUid + "]长时间未开始游戏，你成为新房主", hostUid);
                    } else {
                        sendSystemMessage(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "[" + lastHostUid + "]长时间未开始游戏，房主转移给[" + hostUid + "]", hostUid);
                    }
                }
            }
        } else if (roomEvent.hasMsg()) {
            // Messages go to the listeners; the dispatcher also saves those sent by other users to
            // the local chat store.
            eventDispatcher.onMessage(roomState, roomEvent.getMsg());
        }
        // Every event, skipped ones excepted, is logged after it is applied.
        Logger.i("GameCore", "roomEvent:" + roomEvent);
        return playFlag;
    }

    /**
     * Pulls fresh room data for this route; GetRoomDataRequest responses with events go back
     * through onRoomEventsReceived with force false.
     */
    public void onEvent(GameUpdateEvent event) {
        if (event.routeInfo.equals(routeInfo)) {
            // The current roomState is passed along with the route so the data source can form its
            // request.
            gameClient.requestRoomData(event.routeInfo, roomState, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    GetRoomDataRequest.ResponseInfo responseInfo = (GetRoomDataRequest.ResponseInfo) result;
                    if (responseInfo.response.getRoomData() != null && responseInfo.response.getRoomData().getEventListCount() > 0) {
                        onRoomEventsReceived(responseInfo.response.getRoomData().getEventListList(), false);
                    } else {
                        Logger.e("GameCore", "requestRoomData no data:" + responseInfo.response);
                    }
                    // The server stop status is updated only when the response sets that field.
                    if (responseInfo.response.hasSmobaServerStop()) {
                        setSmobaServerStatus(responseInfo.response.getSmobaServerStop());
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    String errorText = "" + msg;
                    // Errors 111, 900003 and -9000 are traced without a toast; every error is
                    // traced and logged.
                    if (error != 111 && error != 900003 && error != -9000) {
                        CustomToastView.showToastView(errorText);
                    } else {
                        TraceLogger.e(6, errorText + " - " + error);
                    }
                    TraceLogger.e(6, errorText);
                    Logger.e("GameCore", errorText);
                }
            });
        }
    }

    /**
     * Sends a room command for this route and reports the outcome as a GameCommandResultEvent
     * carrying the caller's extra data.
     */
    public void onEvent(GameCommandEvent commandEvent) {
        if (commandEvent.routeInfo.equals(routeInfo)) {
            Logger.i("GameCore", "GameCommandEvent roomCmdType:" + commandEvent.roomCmdType);
            gameClient.doRoomCommand(roomState, routeInfo, commandEvent.roomCmdType.getNumber(), commandEvent.roomCmdReq, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    Logger.d("GameCore", "GameCommandEvent success");
                    GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, commandEvent.roomCmdType, true,
                            commandEvent.extraData);
                    EventBus.getDefault().post(resultEvent);
                }

                @Override
                public void onError(int error, String msg) {
                    Logger.e("GameCore", "GameCommandEvent error," + error + "," + msg);
                    // These error codes post a GameUpdateEvent for this route, so the room is
                    // re-fetched before the rest of the error handling runs.
                    if (error == 900003 || error == 101 || error == 900002 || error == -9000) {
                        GameUpdateEvent updateEvent = new GameUpdateEvent(routeInfo);
                        EventBus.getDefault().post(updateEvent);
                    }
                    String errorText = "" + msg;
                    // 900023 is reported as success and nothing else is shown.
                    if (900023 == error) {
                        GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, commandEvent.roomCmdType, true,
                                commandEvent.extraData);
                        EventBus.getDefault().post(resultEvent);
                        return;
                    }
                    // 900024 is also reported as success, then a dialog over the current activity
                    // (or a toast when there is none or it is finishing) says the game is
                    // updating.
                    if (error == 900024) {
                        Logger.e("GameCore", "kErrCodeStopSmobaServer - " + commandEvent.roomCmdType);
                        GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, commandEvent.roomCmdType, true,
                                commandEvent.extraData);
                        EventBus.getDefault().post(resultEvent);
                        // The dialog is built on the UI thread because this callback's thread is
                        // not fixed here.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = ActivityManager.getInstance().currentActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    new ApolloDialog.Builder(activity)
                                            .setMessage("当前王者荣耀正在进行更新，暂时无法使用开黑功能")
                                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                                } else {
                                    CustomToastView.showErrorToastView("当前王者荣耀正在进行更新，暂时无法使用开黑功能");
                                }
                            }
                        });
                        return;
                    }
                    // 900034 shows a toast and posts no result event.
                    if (error == 900034) {
                        CustomToastView.showErrorToastView("对局已结束太久，不支持打赏");
                        return;
                    }
                    // 900035 and 1100003 skip this block and end at the balance toast at the
                    // bottom, without a result event.
                    if (error != 900035 && error != 1100003) {
                        if (error == 900031) {
                            CustomToastView.showErrorToastView("请更新最新版本查看");
                            return;
                        }
                        // A text from getErrorMessage replaces the server message only when it is
                        // not empty; unknown codes keep the server text.
                        String mappedText = getErrorMessage(error);
                        if (!TextUtils.isEmpty(mappedText)) {
                            errorText = mappedText;
                        }
                        Logger.e("GameCore", errorText + ", roomCmdType:" + commandEvent.roomCmdType);
                        // Heartbeat and away-status commands never toast, and for other commands
                        // errors 900003, -9000, 11 and 900030 are traced instead of shown.
                        if (commandEvent.roomCmdType != Room.RoomCmdType.ROOM_CMD_TYPE_HEART_BEAT
                                && commandEvent.roomCmdType != Room.RoomCmdType.ROOM_CMD_TYPE_UPDATE_USER_AFK_STATUS) {
                            if (error != 900003 && error != -9000 && error != 11 && error != 900030) {
                                CustomToastView.showToastView(errorText);
                            } else {
                                TraceLogger.e(6, errorText + " - " + error);
                            }
                        }
                        // Every error that reaches here is reported to listeners as a failed
                        // command.
                        GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, commandEvent.roomCmdType, false,
                                commandEvent.extraData);
                        EventBus.getDefault().post(resultEvent);
                        return;
                    }
                    CustomToastView.showErrorToastView("乐贝余额不足，无法打赏");
                }
            });
        }
    }

    /**
     * Logs only real changes; the new value is stored only when it differs.
     */
    private void setSmobaServerStatus(int status) {
        if (this.smobaServerStatus != status) {
            this.smobaServerStatus = status;
            Logger.e("GameCore", "changeSmobaServerStatus - " + status);
        }
    }

    /**
     * Handles the voice-violation event on the main thread and warns only when the flagged voice
     * room is this game room's configured room.
     */
    public void onEventMainThread(AudioDirtyRoomEvent event) {
        GMERoomManager.RoomConfig roomConfig = GMERoomManager.getConfig(GMERoomManager.RoomConfig.RoomType.GAME);
        if (roomConfig != null && roomConfig.roomName.equals(event.mVoiceRoomId)) {
            Logger.e("GameCore", "AudioDirtyRoomEvent - " + event.mVoiceRoomId);
            saveSystemMessage(4, "你的语音涉嫌违规，多次违规会被禁言或封号哦", 0L, true);
        }
    }

    /**
     * Handles start-game menu actions on the main thread; other menu types are ignored.
     */
    public void onEventMainThread(GameRoomMenuActionEvent event) {
        switch (event.mMenuType) {
            case START_GAME:
                // The recent game is recorded before any check, so it is logged even when the
                // launch fails.
                HomeDataManager.getInstance().recordRecentGame(101);
                boolean isFirst = SharePreferenceManager.getInstance().getUserSP().getBoolean("is_first_start_smoba_game", true);
                boolean isExpert = roomState != null && roomState.isExpertRoom();
                // The first start for this user, while in the foreground and outside expert rooms,
                // only clears the flag, posts FIRST_START_GAME and the started hint, and returns
                // without launching.
                if (isFirst && ActivityManager.isForeground() && !isExpert) {
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("is_first_start_smoba_game", false);
                    EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.FIRST_START_GAME));
                    eventDispatcher.onHintEvent(RoomEventListener.HintType.GAME_STARTED, this);
                    return;
                }
                // Launching needs game data on the room RoomManager currently holds; without it
                // the user is told the host left the game.
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance()
                        .getGameCore().getRoomState() != null && !TextUtils.isEmpty(RoomManager.getInstance().getGameCore().getRoomState().getGameData())) {
                    //通知房间服，开始启动游戏
                    GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo,
                            Room.RoomCmdType.ROOM_CMD_TYPE_REPORT_USER_START, Room.RoomCmdReq.getDefaultInstance());
                    // The server is told the user is starting before the game is launched.
                    EventBus.getDefault().post(gameCommandEvent);

                    String jsonStr = RoomManager.getInstance().getGameCore().getRoomState().getGameData();
                    AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    if (allUserInfoModel != null) {
                        // Teaming and readiness are set before the launch, whether or not the
                        // launch below succeeds.
                        RoomManager.getInstance().getGameCore().getRoomState().setTeamingFlag(true);

                        String openId = allUserInfoModel.getSmobaOpenId();
                        TextUtils.isEmpty(openId);

                        roomState.setReady(true);
                        // Passes the user's platform, smoba open id and the stored game data to
                        // the launcher; the toasts are shown only when it reports success, the
                        // host's text differing from other members'.
                        if (SmobaLauncher.launchGame(ActivityManager.getInstance().currentActivity(), allUserInfoModel.gamePlatform, openId, jsonStr, false)) {
                            if (getRoomState().isSelfHost()) {
                                CustomToastView.showToastView("", "进入座位后，请稍等其他人加入游戏，不要离开游戏中的座位", true);
                            } else {
                                CustomToastView.showToastView("正在启动游戏...");
                            }
                        }
                    } else {
                        // Without cached user info the launch is refused and that info is fetched
                        // again for a later try.
                        CustomToastView.showErrorToastView("启动游戏失败，请稍后重试");
                        UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.DEFAULT, null);
                    }
                } else {
                    CustomToastView.showErrorToastView("启动游戏失败，房主已退出游戏");
                }
                // The started hint is sent after every non-first attempt, successful or not.
                eventDispatcher.onHintEvent(RoomEventListener.HintType.GAME_STARTED, this);
                break;
            default:
                break;
        }
    }

    /**
     * Any kick or dismissal event with a route clears that room in RoomManager and shows the
     * event's message when present.
     */
    public void onEventMainThread(GameKickPlayerEvent kickPlayerEvent) {
        if (kickPlayerEvent.routeInfo != null) {
            RoomManager.getInstance().clearRoom(kickPlayerEvent.routeInfo);
            if (!TextUtils.isEmpty(kickPlayerEvent.message)) {
                CustomToastView.showToastView(kickPlayerEvent.message);
            }
        }
    }

    /**
     * Timer, task and dialog of the idle-kick countdown; replaced together on each warning and
     * cleared together when it ends or the core is destroyed.
     */
    private Timer idleKickTimer;
    private TimerTask idleKickTask;
    private ApolloDialog idleKickDialog;

    /**
     * Warns an idle user and counts down; if nobody answers, the count reaches zero and the leave
     * button is clicked for them.
     */
    public void onEventMainThread(GameIdleKickPreEvent idleKickPreEvent) {
        Logger.i("GameCore", "GameIdleKickPreEvent");
        if (idleKickPreEvent.routeInfo != null) {
            int timeOutSeconds; //默认超时10秒
            // A timeout of zero or below falls back to 10 seconds.
            if (idleKickPreEvent.timeoutSeconds > 0) {
                timeOutSeconds = idleKickPreEvent.timeoutSeconds;
            } else {
                timeOutSeconds = 10;
            }

            // In the background a system notification is posted instead, opening the splash screen
            // with a landing link for the kaihei room or the entertainment room.
            if (!ActivityManager.isForeground()) {

                Intent intent = new Intent(BaseAppLike.getGlobalContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces all flags set so far, which is why NEW_TASK is added again
                // below.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (RoomManager.getInstance().getRouteInfo2() != null && !VideoViewManager.getInstance().isKeepingPlayer()) {
                    intent.setData(Uri.parse("solromex://landing?P=kaiheiRoom"));
                } else if (AnchorRoomManager.getInstance().hasGameRound() && !VideoViewManager.getInstance().isKeepingPlayer()) {
                    intent.setData(Uri.parse("solromex://landing?P=yuleRoom"));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Notification.getInstance().notification("", "客官大大，您还在房间里吗？", intent);
            }

            // The dialog needs a current activity; without one only the notification (if any) is
            // shown.
            if (ActivityManager.getInstance().currentActivity() != null) {
                // Any earlier dialog and timer are torn down first, so a repeated warning runs a
                // single countdown.
                if (idleKickDialog != null) {
                    idleKickDialog.dismiss();
                    idleKickDialog = null;
                }
                if (idleKickTimer != null) {
                    idleKickTimer.cancel();
                    idleKickTimer.purge();
                    idleKickTimer = null;
                }
                idleKickTask = null;

                idleKickDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity()).setTitle("")
                        .setMessage("客官大大，我们发现，你对这个房间并不是很感兴趣，是否到其他房间看看呢？")
                        .setPositiveButton("" + timeOutSeconds + "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityLifeCycleBiz.showFullScreenLoadingIfTopActivity();
                                // The leave button exits the room through the proxy, with a
                                // full-screen loader until the reply; failure shows a toast with
                                // the code.
                                RoomProtocolUtil.exitRoomProxy(idleKickPreEvent.routeInfo, 1, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object responseInfo) {
                                        ActivityLifeCycleBiz.hideFullScreenLoadingIfTopActivity();
                                    }

                                    @Override
                                    public void onError(int error, String msg) {
                                        ActivityLifeCycleBiz.hideFullScreenLoadingIfTopActivity();
                                        String errorText = "退出房间失败，" + error + "  " + msg;
                                        CustomToastView.showToastView(errorText);
                                        TraceLogger.e(6, errorText);
                                    }
                                });
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                //停留队列，不被T
                                Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                // The stay button asks the server to keep the user in the room and
                                // stops the countdown.
                                builder.setStayInRoomReq(Room.StayInRoomReq.newBuilder().build());
                                GameCommandEvent gameCommandEvent = new GameCommandEvent(idleKickPreEvent.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_STAY_IN_ROOM, builder.build());
                                EventBus.getDefault().post(gameCommandEvent);
                                if (idleKickTimer != null) {
                                    idleKickTimer.cancel();
                                    idleKickTimer.purge();
                                    idleKickTimer = null;
                                }
                                idleKickTask = null;
                            }
                        }).create();
                idleKickDialog.show();

                // Countdown is measured on server time, taken when the dialog opens.
                long timeMillis = TimeUtils.getCurrentServerTime();
                final TextView buttonView = idleKickDialog.positiveButton;
                idleKickTimer = new Timer();
                idleKickTask = new TimerTask() {
                    @Override
                    public void run() {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick runs on the UI thread because it updates the button
                                // text and may click it.
                                long nowTime = TimeUtils.getCurrentServerTime();
                                if (nowTime >= timeMillis) {
                                    // Remaining whole seconds, rounded down: with 10 seconds and
                                    // 3500 ms gone, (10000 - 3500) / 1000 = 6; after 10000 ms or
                                    // more it is 0.
                                    long leftTime = Math.max(timeOutSeconds * 1000L - (nowTime - timeMillis), 0L) / 1000L;
                                    if (buttonView != null)
                                        buttonView.setText("" + leftTime + "");
                                    if (leftTime <= 0) {
                                        if (idleKickTimer != null) {
                                            idleKickTimer.cancel();
                                            idleKickTimer.purge();
                                            idleKickTimer = null;
                                        }
                                        idleKickTask = null;
                                        if (idleKickDialog != null && idleKickDialog.isShowing() && buttonView != null) {
                                            // At zero the timer is cancelled and, if the dialog is
                                            // still showing, the leave button is clicked as if the
                                            // user chose to leave.
                                            buttonView.performClick();
                                        }
                                    }
                                } else {
                                    // If server time moved backwards the full timeout is shown.
                                    if (buttonView != null)
                                        buttonView.setText("" + timeOutSeconds + "");
                                }
                            }
                        });
                    }
                };
                // Fires at once and then every second.
                idleKickTimer.schedule(idleKickTask, 0L, 1000L);
            }
        }
    }

    //切换到前台、后台事件
    public void onEvent(AppBecomeBackgroundEvent event) {
        // Background and foreground events only update this flag.
        appInBackground = true;
    }

    public void onEvent(AppBecomeForegroundEvent event) {
        appInBackground = false;
    }

    private void pushPendingEvents(List<Room.RoomEvent> roomEvents) {
        // A null list is ignored; null entries inside a list are skipped.
        if (roomEvents == null) return;
        if (roomEvents.size() > 0) {
            Logger.i("GameCore", "handleRoomEventList push from:" + roomEvents.get(0).getEventNo() + "" + roomEvents.get(roomEvents.size() - 1).getEventNo());
        }
        for (int i = 0; i < roomEvents.size(); i++) {
            if (roomEvents.get(i) != null) {
                this.pendingRoomEvents.add(roomEvents.get(i));
            }
        }
    }

    private void checkPendingEvents(boolean force) {
        // With 15 or more queued events a stopped queue is forced back on, so a false result
        // cannot hold events forever.
        if (pendingRoomEvents.size() >= 15) {
            if (!eventHandlingEnabled) {
                Logger.i("GameCore", "handleRoomEventList trigger force true");
                TraceLogger.e(6, "trigger force set playflag true");
                eventHandlingEnabled = true;
            }
        }
        // The force argument is passed through but does not decide whether events run; only
        // eventHandlingEnabled does.
        if (eventHandlingEnabled) {
            handlePendingEvents(force);
        }
    }


    public void onEvent(UserLoginEvent event) {
        Logger.i("GameCore", "onEvent UserLoginEvent - routeInfo is " + routeInfo + "  " + this);
        // After a login the room is re-fetched through the same path as GameUpdateEvent.
        if (routeInfo != null) {
            onEvent(new GameUpdateEvent(routeInfo));
        }
    }

    /**
     * True when the seated players can start: at least minPlayers and at most maxPlayers of them,
     * and no one but the host still waiting (state 1) to get ready.
     */
    public static boolean isAllReady(HashMap<Integer, TeamMember> players, int minPlayers, int maxPlayers) {
        if (players == null || players.size() == 0 || players.size() < minPlayers || players.size() > maxPlayers) {
            return false;
        }
        // Example: 3 seats with min 2 and max 5, the host at status 1 and the others at 2 gives
        // true; the same seats with a non-host at status 1 give false.
        for (TeamMember player : players.values()) {
            if (player != null && player.state.playerStatus == 1 && !player.isLeader) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null until an init action has been applied.
     */
    public RoomInfo getRoomState() {
        return roomState;
    }

    public Common.RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public RoomInfo getRoomInfo() {
        return getRoomState();
    }

    /**
     * The self member carries the voice bans (TeamMember.isSystemBanned/isHostBanned); null while
     * there is no room state or the user is not in it.
     */
    public TeamMember getSelfVoiceState() {
        return roomState == null ? null : roomState.getPlayerByUidOrNoSeat(selfUid);
    }

    /**
     * Does not touch the local mic; it only sends the matching voice switch command to the room.
     */
    public void setMicEnable(boolean enable) {
        sendVoiceSwitch(enable);
    }

    /**
     * The route (server id and room id) that room commands and command events are addressed to.
     */
    public Common.RouteInfo getRoomKey() {
        return routeInfo;
    }

    public Common.RouteInfo getRoomId() {
        return routeInfo;
    }

    public RoomDataSource getGameClient() {
        return gameClient;
    }

    /**
     * One sender per core, reused for every call.
     */
    private final RoomCmdSender cmdSender = new RoomCmdSender();

    /**
     * Sends room commands for this core's room through its data source; null while the core has
     * no data source.
     */
    public RoomCmdSender getRoomCmdHandler() {
        return gameClient != null ? cmdSender : null;
    }

    public RoomCmdSender getRoomProtocol() {
        return getRoomCmdHandler();
    }

    public RoomCmdSender getCmdSender() {
        return getRoomCmdHandler();
    }

    /**
     * Inner class, so it reads the outer core's data source and current roomState at call time.
     */
    public class RoomCmdSender {
        /**
         * cmd is forwarded as the command parameter alongside cmdReq, addressed to routeInfo
         * (roomId when routeInfo is null), with the core's current room state.
         */
        public void doRoomCmd(Common.RouteInfo roomId, Common.RouteInfo routeInfo, int cmd, Room.RoomCmdReq cmdReq, IResultListener<DoRoomCmdRequest.ResponseInfo> listener) {
            // A non-null routeInfo wins over roomId.
            gameClient.doRoomCommand(roomState, routeInfo != null ? routeInfo : roomId, cmd, cmdReq, listener);
        }
    }

    /**
     * Null listeners and keys already present are ignored; a new listener is told the route and
     * then gets a synthetic type 1 action with the current room state, so it starts in sync.
     */
    public void addListener(Object key, RoomEventListener roomEventListener) {
        if (listeners.containsKey(key)) return;
        if (roomEventListener == null) return;
        listeners.put(key, roomEventListener);
        roomEventListener.onRoomChanged(this.getRouteInfo());
        Room.Action action = Room.Action.newBuilder().setActionType(1).build();
        roomEventListener.onRoomAction(this, this.roomState, action);
    }

    /**
     * Removes by the key used in addListener.
     */
    public void removeListener(Object roomEventListener) {
        listeners.remove(roomEventListener);
    }


    /**
     * Stops EventBus delivery and drops listeners, then closes the idle-kick dialog and timer.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        this.listeners.clear();

        //清除房间的定时操作
        if (idleKickDialog != null) {
            idleKickDialog.dismiss();
            idleKickDialog = null;
        }
        if (idleKickTimer != null) {
            idleKickTimer.cancel();
            idleKickTimer.purge();
            idleKickTimer = null;
        }
        idleKickTask = null;
    }

    /**
     * Fans each callback out to every listener in map order; onRoomAction ignores what listeners
     * return and reports true.
     */
    private final RoomEventListener eventDispatcher = new RoomEventListener() {
        @Override
        public boolean onRoomAction(KaiheiRoomCore gameRoom, RoomInfo roomInfo, Room.Action action) {
            Iterator<Map.Entry<Object, RoomEventListener>> it = listeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, RoomEventListener> entry = it.next();
                entry.getValue().onRoomAction(gameRoom, roomInfo, action);
            }
            return true;
        }

        @Override
        public void onMessage(RoomInfo roomInfo, Message.MsgRecord msg) {
            Iterator<Map.Entry<Object, RoomEventListener>> it = listeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, RoomEventListener> entry = it.next();
                entry.getValue().onMessage(roomInfo, msg);
            }
            // Messages from the logged-in user are not saved, only those from others.
            long userUid = AccountManager.getInstance().getUserId2();
            if (msg.getSendUid() != userUid) {
                //只保存他人发送的消息
                saveChatRecord(msg);
            }
        }

        @Override
        public void onRoomChanged(Common.RouteInfo oldRouteInfo) {
            Iterator<Map.Entry<Object, RoomEventListener>> it = listeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, RoomEventListener> entry = it.next();
                entry.getValue().onRoomChanged(oldRouteInfo);
            }
        }

        @Override
        public void onHintEvent(HintType hintType, Object hintDataObjeect) {
            Iterator<Map.Entry<Object, RoomEventListener>> it = listeners.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, RoomEventListener> entry = it.next();
                entry.getValue().onHintEvent(hintType, hintDataObjeect);
            }
        }
    };

    /**
     * Writes a system chat line without overload, so deduplicated types are kept once per room,
     * type and sender.
     */
    public void sendSystemMessage(int messageType, String message, long player) {
        saveSystemMessage(messageType, message, player, false);
    }

    /**
     * Stores a local (not sent) message of the given type in this room's chat, like
     * sendSystemMessage.
     */
    public void insertLocalMessage(int messageType, String message, long player) {
        saveSystemMessage(messageType, message, player, false);
    }

    /**
     * Stores a locally made chat line on a ThreadPool task; rows are keyed to this room's id.
     */
    private void saveSystemMessage(int msgType, String message, long player, boolean overload) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Without a route there is no room id to store under, so nothing is written.
                if (routeInfo == null) {
                    return;
                }
                Logger.d("GameCore", "saveKaiHeiSystemMessage:" + message);
                boolean isDatabaseContain = false;
                KaiheiRoomChatModel.KaiheiRoomChatDao daoHelper = DatabaseHelper.getKaiheiRoomChatDao();
                // Only slogan, host and type 4 messages are checked for an earlier row with the
                // same room, type and sender; a query failure counts as no row.
                if (msgType == ChatMessageType.KAIHEI_SLOGAN_MSG.getCode()
                        || msgType == ChatMessageType.KAIHEI_HOST_MSG.getCode()
                        || msgType == 4) {
                    try {
                        KaiheiRoomChatModel dbModel = daoHelper.queryBuilder().where().eq("group_id", routeInfo.getRoomId())
                                .and().eq("msg_type", msgType).and().eq("send_uid", player).queryForFirst();
                        isDatabaseContain = dbModel != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With overload false a matching row stops the write; with overload true a new row
                // is written anyway.
                if (isDatabaseContain && !overload) {
                    //不覆盖，那么不必保存新记录了
                    return;
                }
                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.setMsgType(msgType);
                // Stored in whole seconds.
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                model.sendUid = player;
                // Control characters are stripped before the text is stored, and the stripped text
                // also goes into the serialized record.
                model.text = Utils.replaceControlUniCode(message);
                Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder();
                msgContentBuilder.setTextMsg(Message.TextMsg.newBuilder().setText(model.text));
                // Each record gets a fresh client transaction id, and its serialized bytes are
                // stored as the row content.
                Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder().setClientTid(BaseRequestInfo.generateTid())
                        .setMsgType(msgType).setContent(msgContentBuilder).build();
                model.content = msgRecord.toByteArray();
                daoHelper.insertOrUpdate(model);
            }
        });
    }

    /**
     * Saves another user's chat message as a row for this room in success state.
     */
    private void saveChatRecord(Message.MsgRecord protoRecord) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }
                KaiheiRoomChatModel model = new KaiheiRoomChatModel(protoRecord, true, routeInfo.getRoomId(), BaseChatModel.State.SUCCESS);
                KaiheiRoomChatModel.KaiheiRoomChatDao daoHelper = DatabaseHelper.getKaiheiRoomChatDao();
                daoHelper.insertOrUpdate(model);
            }
        });
    }

    /**
     * Failed gifts are not stored; the action's bytes become the row content.
     */
    private void saveGiftMessage(Room.SmobaGiveGiftAction giftAction) {
        if (giftAction.getResultFlag() != 0) {
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.msgType = ChatMessageType.KAIHEI_GIFT_MESSAGE.getCode();
                model.sendUid = giftAction.getFromUid();
                model.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                model.content = giftAction.toByteArray();
                KaiheiRoomChatModel.KaiheiRoomChatDao daoHelper = DatabaseHelper.getKaiheiRoomChatDao();
                daoHelper.insertOrUpdate(model);

            }
        });
    }

    /**
     * Stores any protobuf message as the content of a row with the given type and sender.
     */
    private void saveMessageContent(long uid, int msgType, AbstractMessageLite messageContent) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.msgType = msgType;
                model.sendUid = uid;
                model.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                model.content = messageContent.toByteArray();
                KaiheiRoomChatModel.KaiheiRoomChatDao daoHelper = DatabaseHelper.getKaiheiRoomChatDao();
                daoHelper.insertOrUpdate(model);

            }
        });
    }

    /**
     * Wraps the hero choice in a chat record of type 9 stamped with the current time.
     */
    private void saveChoiceHeroMessage(long uid, GameRoleInfoOuterClass.GameRoleHeroInfo info, int heroLaneType) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                Message.MsgRecord protoRecord = Message.MsgRecord.newBuilder()
                        .setClientTid(BaseRequestInfo.generateTid())
                        .setMsgType(9)
                        .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                        .setContent(Message.MsgContent.newBuilder()
                                .setSmobaChoiceHeroMsg(Message.SmobaChoiceHeroMsg.newBuilder()
                                        .setHeroInfo(info)
                                        .setHeroLaneType(heroLaneType)
                                )
                        ).build();


                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                // The row's time and type come from the built record so both agree.
                model.localTimestamp = protoRecord.getSendTimestamp();
                model.msgType = protoRecord.getMsgType();
                model.sendUid = uid;
                model.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                model.content = protoRecord.toByteArray();
                KaiheiRoomChatModel.KaiheiRoomChatDao daoHelper = DatabaseHelper.getKaiheiRoomChatDao();
                daoHelper.insertOrUpdate(model);

            }
        });

    }

    /**
     * The room id is read now, before the task is queued.
     */
    private void saveSmobaEndedMessage(int eventNo, Room.SmobaEndedAction action, int gameMode) {
        long tempGroupId = routeInfo != null ? routeInfo.getRoomId() : 0;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // An existing row for this room and event number stops the write, so each game end
                // is stored once.
                if (DatabaseHelper.getKaiheiRoomChatDao().query(tempGroupId, eventNo) != null) {
                    return;
                }
                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.msgType = ChatMessageType.KAIHEI_SMOBA_END_MSG.getCode();
                model.groupId = tempGroupId;
                model.eventNo = eventNo;
                model.gameMode = gameMode;
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.smobaEndedActionData = action.toByteArray();
                model.endedRoomSeqNo = action.getRoomSeqNo();
                DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
            }
        });
    }


    /**
     * Adds a call to the stored end-of-game row and, when the user is the one called, stores a
     * call message and posts a CallActionEvent.
     */
    public void saveCallMessage(int eventNo, Room.CallAction callAction) {
        long tempGroupId = routeInfo != null ? routeInfo.getRoomId() : 0;

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long roomSeqNo = callAction.getRoomSeqNo();
                // The end-of-game row is looked up by the call's room sequence number; without it
                // the call is dropped.
                KaiheiRoomChatModel chatModel = DatabaseHelper.getKaiheiRoomChatDao().query(tempGroupId, roomSeqNo);
                if (chatModel == null) {
                    return;
                }
                HashMap<Integer, Room.CallAction> toBeSavedCallhashMap = chatModel.getCallMap();
                // Calls already in the row's call map under the same event number are not written
                // again.
                if (toBeSavedCallhashMap != null && toBeSavedCallhashMap.containsKey(eventNo)) {
                    Log.e("test", "callAction skipped:" + callAction.toString());
                } else {
                    if (chatModel.smobaEndedCallByteHashMap == null) {
                        chatModel.smobaEndedCallByteHashMap = new HashMap<>();
                    }
                    Log.e("test", "callAction written:" + callAction.toString());
                    chatModel.smobaEndedCallByteHashMap.put(eventNo, callAction.toByteArray());
                    chatModel.getCallMap().put(eventNo, callAction);
                    // For calls the user sent, the loading marks on both end-message views are
                    // cleared for that callee.
                    if (callAction.getFromUid() == AccountManager.getInstance().getUserId2()) {
                        SmobaEndMessage.setCallLoading(roomSeqNo, callAction.getUid(), false);
                        ExpertSmobaEndMessage.setCallLoading(roomSeqNo, callAction.getUid(), false);
                    }
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(chatModel);
                }

                // A separate call row is inserted for the user being called, and the row asks to
                // show a follow button when the caller is not a followed friend.
                if (callAction.getUid() == AccountManager.getInstance().getUserId2()) {
                    //不用更新旧的MODEL了，直接插入一条新记录
                    KaiheiRoomChatModel callModel = new KaiheiRoomChatModel();
                    callModel.groupId = tempGroupId;
                    callModel.eventNo = eventNo;
                    callModel.msgType = ChatMessageType.KAIHEI_CALL_MESSAGE.getCode();
                    callModel.callerUid = callAction.getFromUid();
                    callModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                    callModel.endedRoomSeqNo = callAction.getRoomSeqNo();
                    FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(callAction.getFromUid());
                    callModel.needShowFollow = model == null || !model.follow;
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(callModel);

                    Room.SmobaEndedAction smobaEndedAction = null;
                    try {
                        // Parse failures are only logged, after the call row was already written.
                        smobaEndedAction = Room.SmobaEndedAction.parseFrom(chatModel.smobaEndedActionData);
                        long uid = callAction.getFromUid();
                        // -1 means the caller was not found in the result list; then the caller's
                        // avatar, or an empty string, is used instead of a hero image.
                        int heroId = -1;
                        for (Room.PlayerResultInfo player : smobaEndedAction.getPlayerResultListList()) {
                            if (player.getSolromexUid() == callAction.getFromUid()) {
                                heroId = player.getHeroId();
                                break;
                            }
                        }
                        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                        String replaceAbleImageUrl = heroId >= 0 ? CDNConstant.getSmobaHeroUrl(heroId) : (userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "");
                        EventBus.getDefault().post(new CallActionEvent(replaceAbleImageUrl,
                                userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(uid), uid));
                    } catch (InvalidProtocolBufferException e) {
                        Logger.e("Logger", e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Stores an enter message for uid; for the user's own uid, earlier enter messages in this room
     * are deleted first so only the latest remains.
     */
    private void saveUserEnterMessage(long uid, int behaviorId, int statusId, List<Integer> tagIds) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                if (uid == AccountManager.getInstance().getUserId2()) {
                    //删除自己之前的进房消息
                    try {
                        DeleteBuilder<KaiheiRoomChatModel, Long> deleteBuilder = DatabaseHelper.getKaiheiRoomChatDao().deleteBuilder();
                        deleteBuilder.where().eq("group_id", routeInfo.getRoomId()).and().eq("send_uid", uid).and().
                                eq("msg_type", ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode());
                        deleteBuilder.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.sendUid = uid;
                model.groupId = routeInfo.getRoomId();
                model.joinUserBehaviorId = behaviorId;
                model.joinUserStatusId = statusId;
                // The tag list is copied only when it has entries.
                if (tagIds != null && tagIds.size() > 0) {
                    model.tagIdList = new ArrayList<Integer>(tagIds);
                }
                model.setMsgType(ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode());
                DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
            }
        });
    }

    /**
     * Members are compared against the seats here, before the caller updates them; the database
     * writes happen later on a ThreadPool task.
     */
    private void saveQuickMatchTeamMessages(RoomInfo roomInfo, Room.SmobaTeamMemberList lists) {
        if (roomInfo == null) {
            return;
        }
        List<Room.SmobaTeamMemberInfo> memberInfos = lists != null ? lists.getSmobaTeamMemberListList() : null;
        if (memberInfos == null || memberInfos.size() == 0) {
            return;
        }

        List<Triple<String, Long, Integer>> usersList = new ArrayList<>();
        for (int i = 0; i < memberInfos.size(); i++) {
            Room.SmobaTeamMemberInfo player = memberInfos.get(i);
            // A temporary member is built from the role info so it can be compared with seated
            // members.
            TeamMember gamePlayer = TeamMember.fromRoleInfo(0, false, player, null);
            // Members whose role is already seated produce no message.
            if (roomInfo.isSameRoleInSeats(gamePlayer)) {
                continue;
            }
            Triple<String, Long, Integer> triple;
            // Members matching a role player get that player's uid; the rest get uid 0 and keep
            // nickname and sex.
            if (roomInfo.hasRolePlayer(gamePlayer)) {
                Logger.d("GameCore", "saveUserJoinSMobaQuickMatchTeamMessage platform Player uid = " + roomInfo.getRolePlayerUid(gamePlayer));
                triple = new Triple<>(player.getNickname(), roomInfo.getRolePlayerUid(gamePlayer), player.getSex());
            } else {
                Logger.d("GameCore", "saveUserJoinSMobaQuickMatchTeamMessage not platform Player");
                triple = new Triple<>(player.getNickname(), 0L, player.getSex());
            }
            usersList.add(triple);
        }
        if (usersList.size() == 0) {
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                for (int i = 0; i < usersList.size(); i++) {
                    Triple<String, Long, Integer> longTriple = usersList.get(i);
                    long uid = longTriple.getSecond();
                    KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                    model.sendUid = uid;
                    model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                    model.groupId = routeInfo.getRoomId();
                    // For uid above 0 a row is written here and the same model is written again
                    // after the branch; for the user's own uid, earlier team rows in this room are
                    // deleted first.
                    if (uid > 0) {
                        if (uid == AccountManager.getInstance().getUserId2()) {
                            //删除自己之前的组队消息
                            try {
                                DeleteBuilder<KaiheiRoomChatModel, Long> deleteBuilder = DatabaseHelper.getKaiheiRoomChatDao().deleteBuilder();
                                deleteBuilder.where().eq("group_id", routeInfo.getRoomId()).and().eq("send_uid", uid).and().
                                        eq("msg_type", ChatMessageType.KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM.getCode());
                                deleteBuilder.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        model.setMsgType(ChatMessageType.KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM.getCode());
                        DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                    } else {
                        // Unknown players are shown by nickname, stripped of control characters,
                        // and sex.
                        model.text = Utils.replaceControlUniCode(longTriple.getFirst());
                        model.sex = longTriple.getThird();
                    }

                    model.setMsgType(ChatMessageType.KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM.getCode());
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                }
            }
        });
    }

    /**
     * Same delete-then-insert scheme as saveUserEnterMessage, under the last-chance tip type.
     */
    private void saveLastChanceTips(long uid, int behaviorId, int statusId, List<Integer> tagIds) {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                if (uid == AccountManager.getInstance().getUserId2()) {
                    //删除自己之前的提示消息
                    try {
                        DeleteBuilder<KaiheiRoomChatModel, Long> deleteBuilder = DatabaseHelper.getKaiheiRoomChatDao().deleteBuilder();
                        deleteBuilder.where().eq("group_id", routeInfo.getRoomId()).and().eq("send_uid", uid).and().
                                eq("msg_type", ChatMessageType.KAIHEI_LAST_CHANCE_TIPS.getCode());
                        deleteBuilder.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.sendUid = uid;
                model.groupId = routeInfo.getRoomId();
                model.joinUserBehaviorId = behaviorId;
                model.joinUserStatusId = statusId;
                if (tagIds != null && tagIds.size() > 0) {
                    model.tagIdList = new ArrayList<Integer>(tagIds);
                }
                model.setMsgType(ChatMessageType.KAIHEI_LAST_CHANCE_TIPS.getCode());
                DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
            }
        });
    }

    /**
     * Stores the rewarded items as a list of serialized byte arrays in one settlement row.
     */
    private void saveExpertSettleMessage(List<Room.SettleMentItem> items) {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo == null) {
                    return;
                }

                Logger.d("GameCore", "saveExpertSettleMentMsg,item size:" + items.size());

                KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                model.msgType = ChatMessageType.EXPERT_SETTLE_MENT.getCode();
                model.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;

                List<byte[]> bytes = new ArrayList<>();
                for (Room.SettleMentItem item : items) {
                    bytes.add(item.toByteArray());
                }
                model.expertSettleMentList = new ArrayList<>(bytes);
                DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
            }
        });
    }


    /**
     * 进入房间的上报
     */
    private void reportWelcomeShow(AllUserInfoModel user, int avatarRight, int avatarLeft) {
        // Reports only when both ids are 0; the area code, or "none", is the content.
        if (avatarRight != 0 || avatarLeft != 0) {
            return;
        }
        // Double-brace initialization: an anonymous Properties subclass fills itself in its
        // initializer.
        MtaReporter.trackCustomEvent("welcome_show", new Properties() {{
            put("room", "");
            put("content", user != null && user.areaCode != 0 ? String.valueOf(user.areaCode) : "none");
        }});
    }

    /**
     * Turns the mic choice into a voice switch command posted on EventBus, which this core's
     * GameCommandEvent handler sends to the room.
     */
    public void sendVoiceSwitch(boolean enable) {
        int voiceSwitch;
        boolean gangupMicEnabled = ConfigUtil.isGangupMicrophoneEnabled();
        // With the gangup mic config on: enable gives 0; disable gives 2 when the game room's
        // speaker volume is above 0, else 1. Example: disable with volume 50 gives 2.
        if (gangupMicEnabled) {
            int speakerVolume = GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME);
            boolean speakEnable = speakerVolume > 0;
            if (enable) {
                voiceSwitch = 0;
            } else {
                if (speakEnable) {
                    voiceSwitch = 2;
                } else {
                    voiceSwitch = 1;
                }
            }
        } else {
            // With the config off, the speaker volume is not read: 0 to enable, 1 to disable.
            voiceSwitch = enable ? 0 : 1;
        }
        EventBus.getDefault().post(new GameCommandEvent(getRouteInfo(), Room.RoomCmdType.ROOM_CMD_TYPE_GANGUP_MODIFY_VOICE_SWITCH, Room.RoomCmdReq.newBuilder()
                .setModifyVoiceSwitchReq(Room.ModifyVoiceSwitchReq.newBuilder()
                        .setVoiceSwitch(voiceSwitch)).build()));
    }

    /**
     * False for a null or empty map; otherwise true unless some non-leader has status 1.
     */
    public static boolean allPlayersReady(HashMap<Integer, TeamMember> teamMembers, int needPlayersNum, int maxPlayerNum) {
        if (teamMembers == null || teamMembers.size() <= 0) {
            return false;
        }
        Iterator it = teamMembers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            TeamMember member = (TeamMember) pairs.getValue();
            if (member.state.playerStatus == 1) {
                if (member.isLeader) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the user's own seat is the leader or has status 2 or 3; false when the user
     * has no seat.
     */
    public static boolean isSelfSeatReady(HashMap<Integer, TeamMember> teamMembers) {
        if (teamMembers == null || teamMembers.size() <= 0) {
            return false;
        }
        Iterator it = teamMembers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            TeamMember member = (TeamMember) pairs.getValue();
            if (member.isSelf) {
                return (member.isLeader
                        || member.state.playerStatus == 2 || member.state.playerStatus == 3);
            }
        }
        return false;
    }

    /**
     * True only when the user's own seat has a hero id above 0.
     */
    public static boolean hasHeroSelected(HashMap<Integer, TeamMember> teamMembers) {
        if (teamMembers == null || teamMembers.size() <= 0) {
            return false;
        }
        Iterator it = teamMembers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            TeamMember member = (TeamMember) pairs.getValue();
            if (member.isSelf) {
                return member.heroId > 0;
            }
        }
        return false;
    }

    /**
     * Both countdown values are set only on the host, in action 46.
     */
    public long getCountDownStartMillis() {
        return countDownStartMillis;
    }

    public int getCountDownSeconds() {
        return countDownSeconds;
    }

    /**
     * Sends the waiting-host hint to every listener with this core as data.
     */
    public void showWaitingHostTips() {
        eventDispatcher.onHintEvent(RoomEventListener.HintType.SHOW_WAITING_HOST_TIPS, this);
    }

    /**
     * Maps known command error codes to display text; unknown codes and 111 give an empty string,
     * which callers read as no mapping.
     */
    public String getErrorMessage(int code) {
        String text = "";
        switch (code) {
            case 111:
                text = "";
                break;
            case 900007:
                text = "当前游戏帐号是苹果区";
                break;
            case 900010:
                text = "好友的段位不符合房间要求，无法一起开黑";
                break;
            case 900011:
                text = "好友的游戏账号不满6级，无法开黑";
                break;
            case 900012:
                text = "好友的游戏账号英雄少于5个，无法参加排位赛";
                break;
            case 900026:
            case 900027:
            case 900028:
            case 900029:
                text = "暂不支持该模式创建开黑房间";
                break;
            case 900030://发送太频繁了
                text = "发送太频繁了，稍等一下吧";
                break;
        }
        return text;
    }
}
