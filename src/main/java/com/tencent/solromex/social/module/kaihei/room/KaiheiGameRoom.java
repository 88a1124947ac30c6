/*
 * Keeps the client-side state of one team-up game room in step with the server and turns room
 * events into UI notices, local chat-history rows and mic changes. Events come from the data
 * source at construction and from room-data fetches triggered by GameUpdateEvent. They wait in
 * pendingEvents and are applied in order by handleRoomEvent, which changes the GameRoom held in
 * gameState and then fans each action out to the RoomActionHandler listeners. Room commands go out
 * through GameCommandEvent and come back as GameCommandResultEvent, and some error codes trigger a
 * fresh fetch. The instance registers itself on the default EventBus when built, and destroy
 * unregisters it and stops the idle-warning dialog and timer.
 */
package com.tencent.solromex.social.module.kaihei.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.DeleteBuilder;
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
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.core.event.kaihei.SmobaEndEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.chat.view.message.game.SmobaEndMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.utils.GameLauncher;
import com.tencent.solromex.social.module.team.view.SystemTipProvider;
import com.zennoren.lib.image.ImageCommonUtil;
import com.tencent.solromex.log.Logger;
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

/**
 * Bound to the RouteInfo it was built with: the GameUpdateEvent and GameCommandEvent handlers act
 * only for that route, while the menu, kick, idle-warning and audio handlers act on any event they
 * receive.
 */
public class KaiheiGameRoom {

    /**
     * Fifteen seconds in milliseconds, held as a static shared by every instance.
     */
    private static long refreshIntervalMs = 15000L;

    /**
     * Taken from the data source at construction and passed into every GameRoom built from an init
     * action.
     */
    private final long selfUid;
    private final Common.RouteInfo routeInfo;
    /**
     * Source of the initial event batch and the channel for room-data fetches and room commands.
     */
    private RoomDataSource gameSession;
    /**
     * Null until an event with action type 1 has been handled; most other action cases dereference
     * it directly, so they rely on that event having come first.
     */
    private GameRoom gameState;
    /**
     * Last server-stop value seen; setSmobaServerStatus replaces and logs it only when a different
     * value arrives.
     */
    private int smobaServerStatus = 0;

    /**
     * Registration comes first so this instance receives bus events from the start. roomListener
     * must be assigned before the initial events are enqueued, because handleRoomEvent calls it
     * for every event it applies.
     */
    public KaiheiGameRoom(Common.RouteInfo routeInfo, RoomDataSource gameSession, int smobaServerStatus) {
        this.routeInfo = routeInfo;
        this.selfUid = gameSession.getSelfUid();
        this.gameSession = gameSession;
        this.smobaServerStatus = smobaServerStatus;
        EventBus.getDefault().register(this);
        // Each callback forwards to every entry of the listeners map in the map's iteration order;
        // handleAction ignores what the listeners return and always reports true, so as written it
        // never pauses the queue.
        roomListener = new RoomActionHandler() {
            @Override
            public boolean handleAction(KaiheiGameRoom gameCore, GameRoom gameState, Room.Action action) {
                Iterator<Map.Entry<Object, RoomActionHandler>> iterator = listeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, RoomActionHandler> en = iterator.next();
                    en.getValue().handleAction(gameCore, gameState, action);
                }
                return true;
            }

            @Override
            public void onMsgRecord(GameRoom gameState, Message.MsgRecord msgRecord) {
                Iterator<Map.Entry<Object, RoomActionHandler>> iterator = listeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, RoomActionHandler> en = iterator.next();
                    en.getValue().onMsgRecord(gameState, msgRecord);
                }

                // Records sent by the current account are forwarded to listeners but not persisted
                // here; only other senders' records become chat rows for this room.
                long selfUid = AccountManager.getInstance().getUserId();
                if (msgRecord.getSendUid() != selfUid) {
                    saveRecordMessage(msgRecord);
                }
            }

            @Override
            public void onRouteChanged(Common.RouteInfo newRouteInfo) {
                Iterator<Map.Entry<Object, RoomActionHandler>> iterator = listeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, RoomActionHandler> en = iterator.next();
                    en.getValue().onRouteChanged(newRouteInfo);
                }
            }

            @Override
            public void onEvent(RestoreReason restoreReason, Object data) {
                Iterator<Map.Entry<Object, RoomActionHandler>> iterator = listeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, RoomActionHandler> en = iterator.next();
                    en.getValue().onEvent(restoreReason, data);
                }
            }
        };
        // release is called on the data source before getEvents reads its buffered batch; the log
        // shows the first event, or "empty" for a null or empty list.
        this.gameSession.release();
        List<Room.RoomEvent> events = gameSession.getEvents();
        Logger.i("GameCore", "init GameCore:" + (events == null || events.size() <= 0 ? "empty" : events.get(0)));
        // needRefresh is true only for this initial batch; room-data fetches pass false.
        enqueueRoomEvents(events, true);
    }

    /**
     * Appends the non-null events behind any still waiting and then processes the queue unless it
     * is paused, so a backlog from an earlier paused run is applied before the new batch.
     */
    public void enqueueRoomEvents(List<Room.RoomEvent> eventList, boolean needRefresh) {
        addPendingEvents(eventList);
        checkPendingEvents(needRefresh);
    }

    private long lastUpdateTime = 0;

    /**
     * FIFO of events waiting to be applied; an event leaves it once handled, including the one
     * whose result paused processing.
     */
    private ArrayList<Room.RoomEvent> pendingEvents = new ArrayList<>();
    /**
     * Latest applied event, used to drop repeats and stale events; events numbered -100 never
     * replace it.
     */
    private Room.RoomEvent lastEvent = null;

    /**
     * Walks the queue from the front, storing each event's result in canHandleEvents and stopping
     * after the first false. Example: five queued events with the third returning false leave the
     * first three removed and two waiting for the next checkPendingEvents call.
     */
    private void processPendingEvents(boolean needRefresh) {
        Logger.i("GameCore", "handleRoomEventList start:" + pendingEvents.size());
        List<Room.RoomEvent> returnedEvents = new ArrayList<>();
        for (int i = 0; i < pendingEvents.size(); i++) {
            Logger.i("GameCore", "handleRoomEventList handle new event: " + pendingEvents.get(i));
            canHandleEvents = handleRoomEvent(pendingEvents.get(i));
            returnedEvents.add(pendingEvents.get(i));
            if (!canHandleEvents) {
                Logger.i("GameCore", "handleRoomEventList break:" + pendingEvents.get(i).getEventNo());
                break;
            }
        }
        // Removal runs after the walk because removing during it would shift the indices being
        // read.
        for (int i = 0; i < returnedEvents.size(); i++) {
            pendingEvents.remove(returnedEvents.get(i));
        }
        Logger.i("GameCore", "handleRoomEventList end:" + pendingEvents.size());
    }

    /**
     * Applies one event to gameState and the chat store, then hands actions to listeners and
     * message records to onMsgRecord; the result is the listeners' answer for actions and true for
     * every other event, including skipped ones.
     */
    private boolean handleRoomEvent(Room.RoomEvent roomEvent) {
        boolean result = true;
        // Example: with lastEvent numbered 42, events numbered 40 or 42 are skipped and reported
        // as handled, 43 is applied and becomes lastEvent, and -100 is always applied without
        // moving lastEvent.
        if (lastEvent != null && lastEvent.getEventNo() >= roomEvent.getEventNo() && roomEvent.getEventNo() != -100) {
            Logger.w("GameCore", "event no is bigger than old, lastEvent is :" + lastEvent);
            return result;
        }

        if (roomEvent.getEventNo() != -100) {
            lastEvent = roomEvent;
        }

        if (roomEvent.hasAction()) {
            int actionType = roomEvent.getAction().getActionType();
            // The action type picks the case; a type with no case changes no state here but still
            // reaches the listeners below.
            switch (actionType) {
                // Rebuilds the whole room from the init action, so any previous GameRoom and its
                // players are replaced, and the self player's netStatus is reset to 0.
                case 1:
                    KaiheiInviteFriendFragment.clearInviteSent();
                    gameState = new GameRoom(roomEvent.getAction().getInitRoomAction(), selfUid, routeInfo);
                    RoomPlayer selfPlayer = gameState.getSelfPlayer();
                    if (selfPlayer != null) {
                        selfPlayer.playerGameInfo.netStatus = 0;
                    }
                    ArrayList<Long> uidList = new ArrayList<>();
                    long hostUid = 0;
                    // The host uid is the uid of a seated player flagged isOnMic; if several are
                    // flagged, the last in the map's iteration order wins, and 0 remains when none
                    // is.
                    Iterator<Map.Entry<Integer, RoomPlayer>> iterator1 = gameState.seatedPlayers.entrySet().iterator();
                    while (iterator1.hasNext()) {
                        Map.Entry<Integer, RoomPlayer> en = iterator1.next();
                        RoomPlayer player = en.getValue();
                        uidList.add(player.userInfo.uid);
                        hostUid = player.isOnMic ? player.userInfo.uid : hostUid;
                    }
                    // lastHostUid keeps the previous host so the host-change notice can name both
                    // uids.
                    this.lastHostUid = this.hostUid;
                    this.hostUid = hostUid;
                    // Profiles for every seated uid are fetched with no callback, so later
                    // getLocalUserInfo lookups can find them.
                    UserInfoManager.fetchUserInfos(uidList, null);
                    // Seeds the history with the slogan under uid 0, a host line for non-VIP rooms
                    // under the host uid, and a tip under uid -10; saveRoomMessage stores each of
                    // these types once per room and sender uid, so re-initialising the same room
                    // adds no duplicates.
                    sendRoomMessage(MessageType.KAIHEI_SLOGAN_MSG.getCode(), getGameState().getSologan(), 0);
                    if (!gameState.isVipRoom()) {
                        sendRoomMessage(MessageType.KAIHEI_HOST_MSG.getCode(), "[" + hostUid + "]创建了开黑房间", hostUid);
                    }
                    sendRoomMessage(4, SystemTipProvider.nextTip(), -10);

                    // Sticky post, so a tips view that subscribes later still receives the opening
                    // tip.
                    EventBus.getDefault().postSticky(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10001)));
                    // The room id captured here lets each delayed check below post only while the
                    // room manager still points at the same room; after leaving or switching rooms
                    // the tip is dropped.
                    final Common.RouteInfo startedRoute = this.routeInfo;
                    // After 10 s a further tip is posted for the same room with no other
                    // condition.
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RoomManager.getInstance().getRouteInfo() != null && RoomManager.getInstance().getRouteInfo().getRoomId() == startedRoute.getRoomId()) {
                                EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10005)));
                            }
                        }
                    }, 10000);
                    // After 30 s a tip is posted only if isHeroSelected, run on the room manager's
                    // current game state, finds no hero for the seated self player.
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RoomManager.getInstance().getRouteInfo() != null && RoomManager.getInstance().getRouteInfo().getRoomId() == startedRoute.getRoomId()) {
                                // 检查自己是否已选英雄
                                if (RoomManager.getInstance().getGameCore() != null && !isHeroSelected(RoomManager.getInstance().getGameCore().getGameState().seatedPlayers)) {
                                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10007)));
                                }
                            }
                        }
                    }, 30000);
                    // Only non-hosts get the 60 s check, which tips when isGameStartable finds the
                    // seated self player neither on mic, nor at playerStatus 2 or 3.
                    if (!gameState.isSelfHost()) {
                        ThreadPool.postUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (RoomManager.getInstance().getRouteInfo() != null && RoomManager.getInstance().getRouteInfo().getRoomId() == startedRoute.getRoomId()) {
                                    // 检查自己是否已准备或已进入游戏
                                    if (RoomManager.getInstance().getGameCore() != null && !isGameStartable(RoomManager.getInstance().getGameCore().getGameState().seatedPlayers)) {
                                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10008)));
                                    }
                                }
                            }
                        }, 60000);
                    }
                    // 记录用户进入房间
                    if (hostUid != AccountManager.getInstance().getUserId() && selfPlayer != null) {
                        // Reached only when the current account is not the host and a self player
                        // exists; the enter row and welcome report use that player's behavior,
                        // status and tag ids.
                        saveUserEnterMessage(AccountManager.getInstance().getUserId(), selfPlayer.behaviorId, selfPlayer.statusId, selfPlayer.tagIds);
                        reportWelcomeShow(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()), selfPlayer.behaviorId, selfPlayer.statusId);
                    }
                    break;
                // The join is applied first; the enter row, the welcome report for the current
                // account and a profile fetch need the optional player info, while the
                // player-change post happens either way.
                case 4:
                    gameState.onPlayerJoin(roomEvent.getAction().getPlayerJoinAction());
                    if (roomEvent.getAction().hasPlayerJoinAction() && roomEvent.getAction().getPlayerJoinAction().hasPlayerInfo()) {
                        Room.PlayerAllInfo playerAllInfo = roomEvent.getAction().getPlayerJoinAction().getPlayerInfo();
                        Common.UserDescInfo descInfo = playerAllInfo.getUserDescInfo();
                        // 记录用户进入房间
                        saveUserEnterMessage(playerAllInfo.getUid(), descInfo.getBehaviorId(), descInfo.getStatusId(), descInfo.getTagIdListList());
                        if (roomEvent.getAction().getPlayerJoinAction().getPlayerInfo().getUid() == AccountManager.getInstance().getUserId()) {
                            reportWelcomeShow(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()), descInfo.getBehaviorId(), descInfo.getStatusId());
                        }
                        UserInfoManager.fetchUserInfo(roomEvent.getAction().getPlayerJoinAction().getPlayerInfo().getUid(), UserInfoManager.RequestSource.DEFAULT, null);
                    }
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // The leaving player is removed by both player id and uid.
                case 5:
                    gameState.onPlayerLeave(roomEvent.getAction().getPlayerExitAction().getPlayerId(), roomEvent.getAction().getPlayerExitAction().getUid());
                    Logger.d("GameCore", "action_type_player_exit_value,uid = " + roomEvent.getAction().getPlayerExitAction().getUid());
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // Cancel flag 1 sets playerStatus 1 and flag 2 sets playerStatus 2; other flag
                // values leave the status unchanged, and a non-positive or unseated player id only
                // logs an error.
                case 3:
                    if (roomEvent.getAction().getPlayerReadyAction().getPlayerId() > 0 &&
                            gameState.getSeatedPlayer(roomEvent.getAction().getPlayerReadyAction().getPlayerId()) != null) {
                        if (roomEvent.getAction().getPlayerReadyAction().getCancelFlag() == 1) {
                            gameState.getSeatedPlayer(roomEvent.getAction().getPlayerReadyAction().getPlayerId()).playerGameInfo.playerStatus = 1;
                        } else if (roomEvent.getAction().getPlayerReadyAction().getCancelFlag() == 2) {
                            gameState.getSeatedPlayer(roomEvent.getAction().getPlayerReadyAction().getPlayerId()).playerGameInfo.playerStatus = 2;
                        }
                    } else {
                        Logger.e("GameCore", "ready error, playerid:" + roomEvent.getAction().getPlayerReadyAction().getPlayerId() + " " + gameState.seatedPlayers);
                    }
                    break;
                // The kicked seat is removed only when a self player exists and the kicked id is
                // not the self player's id; uid 0 is passed instead of the kicked uid. Listeners
                // get a player-change post in every case.
                case 7:
                    RoomPlayer member = gameState.getSelfPlayer();
                    if (roomEvent.getAction().getKickPlayerAction().getPlayerId() > 0 && member != null &&
                            member.playerGameInfo.playerId != roomEvent.getAction().getKickPlayerAction().getPlayerId()) {
                        gameState.onPlayerLeave(roomEvent.getAction().getKickPlayerAction().getPlayerId(), 0);
                    }
                    Logger.d("GameCore", "action_type_kick_player_value,uid = " + roomEvent.getAction().getKickPlayerAction().getUid());
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // Moves the mic flag to exactly the new host's seat, then derives hostUid from
                // that seat, or 0 when the host id matches no seated player; the host-change
                // notice is posted after the switch, once listeners have run.
                case 6:
                    gameState.hostPlayerId = roomEvent.getAction().getChangeHostAction().getHostPlayerId();
                    Iterator<Map.Entry<Integer, RoomPlayer>> iterator = gameState.seatedPlayers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, RoomPlayer> en = iterator.next();
                        RoomPlayer player = en.getValue();
                        if (gameState.hostPlayerId == player.playerGameInfo.playerId) {
                            player.isOnMic = true;
                        } else {
                            player.isOnMic = false;
                        }
                    }
                    // Read through getGameState, which returns the same gameState object changed
                    // just above.
                    RoomPlayer hostPlayer = getGameState().getSeatedPlayer(getGameState().hostPlayerId);
                    long hostPlayerUid = hostPlayer != null ? hostPlayer.userInfo.uid : 0;
                    this.lastHostUid = this.hostUid;
                    this.hostUid = hostPlayerUid;
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // Only the host applies the start-game data; guests mark the room in progress and
                // get a chat notice that the game was launched.
                case 8:
                    Logger.i("GameCore", "START_GAME_ACTION - isSelfHost: " + gameState.isSelfHost());
                    if (gameState.isSelfHost()) {
                        gameState.onStartGame(roomEvent.getAction().getStartGameAction().getGameData());
                        gameState.setInProgress(true);
                    } else {
                        gameState.setInProgress(true);
                        String message = (gameState.isVipRoom() ? "大神" : "房主") + "已启动游戏，稍后将同步队友进入游戏";
                        sendRoomMessage(MessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), message, 0);
                    }
                    break;
                // The ended-game row is keyed by this event's number, so a replayed event is not
                // stored twice; the tip text depends on whether isWin equals 1.
                case 18:
                    saveSmobaEndedMessage(roomEvent.getEventNo(), roomEvent.getAction().getSmobaEndedAction(), gameState.gameMode);
                    EventBus.getDefault().post(new SmobaEndEvent());
                    if (roomEvent.getAction().getSmobaEndedAction().getIsWin() == 1) {
                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10003)));
                    } else {
                        EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10006)));
                    }
                    break;
                // Applies the host's game data and sets the host seat to playerStatus 3; guests
                // also mark the room in progress here, while the host already set it when handling
                // case 8.
                case 12:
                    Logger.i("GameCore", "HOST_JOIN_SMOBA_ACTION - isSelfHost: " + gameState.isSelfHost() + " ");
                    gameState.onHostJoinSmoba(roomEvent.getAction().getHostJoinSmobaAction().getSmobaGameData());
                    if (!gameState.isSelfHost()) {
                        gameState.setInProgress(true);
                    }
                    if (gameState.getSeatedPlayer(gameState.hostPlayerId) != null) {
                        gameState.getSeatedPlayer(gameState.hostPlayerId).playerGameInfo.playerStatus = 3;
                    } else {
                        Logger.e("GameCore", "hostJoinSmoba error, hostPlayerId:" + gameState.hostPlayerId + " " + gameState.seatedPlayers);
                    }
                    break;
                // Removes the player named by the system kick's id pair.
                case 33:
                    Room.UserPlayerId userPlayerId = roomEvent.getAction().getSysKickAction().getUserPlayerId();
                    if (userPlayerId != null) {
                        gameState.onPlayerLeave(userPlayerId.getPlayerId(), userPlayerId.getUid());
                    }
                    break;
                // Returns the room to its pre-game state: clears the room note that START_GAME
                // uses as the team id, ends progress and resets player states; VIP rooms also drop
                // everyone but the host, and only non-VIP rooms get the refresh notice.
                case 9:
                    gameState.setRoomNote("");
                    gameState.setInProgress(false);
                    gameState.resetPlayerStates();
                    if (gameState.isVipRoom()) {
                        gameState.keepHostOnly();
                    }
                    KaiheiInviteFriendFragment.clearInviteSent();
                    if (!gameState.isVipRoom()) {
                        sendRoomMessage(MessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode(), "房间已刷新，请大家点击准备按钮", 0);
                    }
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // Posts a kick for this room's route on the UI thread;
                // onEventMainThread(GameKickPlayerEvent) in this class then exits that room and
                // shows the message.
                case 11:
                    Logger.e("GameCore", "ACTION_TYPE_DISMISS_ROOM");
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // 直接移除我
                            EventBus.getDefault().post(new GameKickPlayerEvent(routeInfo, "长时间没有操作，队伍自动解散"));
                        }
                    });
                    break;
                // Changes no state; only tells listeners the players changed.
                case 17:
                    Logger.i("GameCore", "SMOBA_STARTED_ACTION");
                    EventBus.getDefault().post(new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE));
                    break;
                // Saved with ignore set, so each slogan change is written even though a slogan row
                // for this room already exists under uid 0.
                case 15:
                    gameState.setSologan(roomEvent.getAction().getUpdateSologanAction().getRoomSologan());
                    saveRoomMessage(MessageType.KAIHEI_SLOGAN_MSG.getCode(), "房间口号修改为: " + getGameState().getSologan(), 0, true);
                    break;
                // Privacy flag 1 means private and any other value public; only the host's UI is
                // told of the info change.
                case 14:
                    gameState.setPrivateRoom(roomEvent.getAction().getSetPrivacyAction().getPrivacyFlag() == 1);
                    if (gameState.isSelfHost()) {
                        KaiheiRoomEvent event = new KaiheiRoomEvent(getRouteInfo(), KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE);
                        EventBus.getDefault().post(event);
                    }
                    break;
                // The stored heroId is compared before it is overwritten below, so the history row
                // is written only on a real change, and the tip only on the self player's first
                // pick (previous heroId 0 or less) while not host and not yet startable.
                case 13: {
                    RoomPlayer player = gameState.getSeatedPlayer(roomEvent.getAction().getChoiceHeroAction().getPlayerId());
                    if (player != null) {
                        if (player.heroId != roomEvent.getAction().getChoiceHeroAction().getHeroInfo().getHeroId()) {
                            saveChoiceHeroMessage(player.userInfo.uid, roomEvent.getAction().getChoiceHeroAction().getHeroInfo(), roomEvent.getAction().getChoiceHeroAction().getHeroLaneType());
                            // 自己首次选英雄且尚未准备时提示
                            if (player.userInfo.uid == AccountManager.getInstance().getUserId() && player.heroId <= 0
                                    && !gameState.isSelfHost() && !isGameStartable(gameState.seatedPlayers)) {
                                EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10008)));
                            }
                        }
                        player.heroId = roomEvent.getAction().getChoiceHeroAction().getHeroInfo().getHeroId();
                        player.heroLaneType = roomEvent.getAction().getChoiceHeroAction().getHeroLaneType();
                    }
                    break;
                }
                // The call is persisted against its ended game, and when the current account made
                // the call a tip is posted once per key built from roomSeqNo and event number,
                // e.g. "7_120", so replaying that event does not tip again.
                case 19:
                    Room.CallAction callAction = roomEvent.getAction().getCallAction();
                    saveCallAction(roomEvent.getEventNo(), callAction);
                    if (callAction.getFromUid() == AccountManager.getInstance().getUserId()) {
                        String callKey = callAction.getRoomSeqNo() + "_" + roomEvent.getEventNo();
                        if (!handledCallKeys.containsKey(callKey)) {
                            handledCallKeys.put(callKey, Boolean.TRUE);
                            EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10004)));
                        }
                    }
                    break;
                // Sets the guest's seat to playerStatus 3, or logs when the player id is not
                // positive or matches no seat.
                case 20:
                    if (roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId() > 0
                            && gameState.getSeatedPlayer(roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId()) != null) {
                        gameState.getSeatedPlayer(roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId()).playerGameInfo.playerStatus = 3;
                    } else {
                        Logger.e("GameCore", "guestJoinSmoba error, playerid:" + roomEvent.getAction().getGuestJoinSmobaAction().getPlayerId() + " " + gameState.seatedPlayers);
                    }
                    break;
                // The member id is stored as its decimal string on the seated player found by
                // player id and on the offline player found by uid, whichever exist.
                case 16:
                    Room.ReportMemberIdAction reportMemberIdAction = roomEvent.getAction().getReportMemberIdAction();
                    RoomPlayer player0 = gameState.seatedPlayers.get(reportMemberIdAction.getPlayerId());
                    if (player0 != null) {
                        player0.playerGameInfo.memberId = "" + reportMemberIdAction.getMemberId();
                    }
                    if (gameState.offlinePlayers.containsKey(reportMemberIdAction.getUid())) {
                        RoomPlayer player1 = gameState.offlinePlayers.get(reportMemberIdAction.getUid());
                        if (player1 != null) {
                            player1.playerGameInfo.memberId = "" + reportMemberIdAction.getMemberId();
                        }
                    }
                    break;
                // Stores the recruit mode and grade list, then posts a notice naming the mode.
                case 23:
                    gameState.setGameMode2(roomEvent.getAction().getVipRecruitAction().getGameMode(), roomEvent.getAction().getVipRecruitAction().getGradeListList());
                    String message = "大神发起了" + ConfigUtil.getGangUpModeName(roomEvent.getAction().getVipRecruitAction().getGameMode(), false) + "，快加入对战吧";
                    sendRoomMessage(MessageType.KAIHEI_PLAYER_NOTIFY.getCode(), message, 0);
                    break;
                // Role choice is applied entirely by the GameRoom.
                case 22:
                    gameState.onVipChoiceRole(roomEvent.getAction().getVipChoiceRoleAction());
                    break;
                // The GameRoom handles the host leaving; a toast follows in every case.
                case 21:
                    gameState.onManitoHostLeave(roomEvent.getAction().getVipExitAction().getPlayerId());
                    CustomToastView.showToastView("大神已退出房间，去看看其他大神吧");
                    break;
                // Moves the player keyed by uid from offlinePlayers into seatedPlayers under the
                // new player id; when that player's isOnSeat flag is set, selfPlayerId follows the
                // new id. Nothing changes when the uid is not offline.
                case 24:
                    long uid = roomEvent.getAction().getVipSeatingAction().getUid();
                    int playerId = roomEvent.getAction().getVipSeatingAction().getPlayerId();
                    if (gameState.offlinePlayers.containsKey(uid)) {
                        RoomPlayer masterPlayer = gameState.offlinePlayers.remove(uid);
                        masterPlayer.playerGameInfo.playerId = playerId;
                        if (masterPlayer.isOnSeat) {
                            gameState.selfPlayerId = playerId;
                        }
                        gameState.seatedPlayers.put(playerId, masterPlayer);
                    }
                    break;
                // The toast check runs before moveToOffline, while selfPlayerId can still be
                // compared with the kicked id.
                case 25:
                    if (gameState.selfPlayerId == roomEvent.getAction().getVipKickSeatAction().getPlayerId()) {
                        CustomToastView.showToastView("你被大神移出开黑车队");
                    }
                    gameState.moveToOffline(roomEvent.getAction().getVipKickSeatAction().getPlayerId());
                    break;
                // Removes every uid/player-id pair in the action's list; only the count is logged.
                case 26:
                    gameState.removePlayers(roomEvent.getAction().getVipKickPlayersAction().getUserPlayerIdListList());
                    Logger.d("GameCore", "action_type_vip_kick_players_value,size = " + roomEvent.getAction().getVipKickPlayersAction().getUserPlayerIdListCount());
                    break;
                // Removes the seat by player id, passing uid 0.
                case 30:
                    gameState.onPlayerLeave(roomEvent.getAction().getVipLeaveSeatAction().getPlayerId(), 0);
                    break;
                // Same move as case 24 but read from the accept-seat action; uid and playerId
                // reuse the locals declared in case 24.
                case 28:
                    uid = roomEvent.getAction().getVipAcceptSeatAction().getUid();
                    playerId = roomEvent.getAction().getVipAcceptSeatAction().getPlayerId();
                    if (gameState.offlinePlayers.containsKey(uid)) {
                        RoomPlayer masterPlayer = gameState.offlinePlayers.remove(uid);
                        masterPlayer.playerGameInfo.playerId = playerId;
                        if (masterPlayer.isOnSeat) {
                            gameState.selfPlayerId = playerId;
                        }
                        gameState.seatedPlayers.put(playerId, masterPlayer);
                    }
                    break;
                // The host sees its own cancel notice; a guest sees one only while selfPlayerId is
                // non-zero after keepHostOnly.
                case 31:
                    gameState.keepHostOnly();
                    if (gameState.isSelfHost()) {
                        CustomToastView.showToastView("你已取消本次开黑");
                    } else {
                        if (gameState.selfPlayerId != 0) {
                            CustomToastView.showToastView("大神取消了本次开黑");
                        }
                    }
                    break;
                // Only the host sees a refusal, and only when the refusing uid is positive and has
                // a local profile; refuse types 1, 3 and 2 pick the reason text, and any other
                // type leaves it empty.
                case 29:
                    if (gameState.isSelfHost()) {
                        Room.VipRefuseSeatAction refuseSeatAction = roomEvent.getAction().getVipRefuseSeatAction();
                        int refuseType = refuseSeatAction.getRefuseType();
                        long refuseUid = refuseSeatAction.getRefuseUid();
                        if (refuseUid > 0) {
                            AllUserInfoModel infoModel = UserInfoManager.getLocalUserInfo(refuseUid);
                            if (infoModel != null) {
                                String reason = "";
                                if (refuseType == 1) {
                                    reason = "不好意思，不方便约";
                                } else if (refuseType == 3) {
                                    reason = "晚点再来";
                                } else if (refuseType == 2) {
                                    reason = "1分钟后再拉我";
                                }
                                CustomToastView.showToastView("", "" + infoModel.getShowName() + "婉拒了你的开黑邀请,并表示:" + reason, true);
                            }
                        }
                    }
                    break;
                // Applies the offline-disturb setting to the player found by uid, if any.
                case 32: {
                    uid = roomEvent.getAction().getSetOfflineDisturbAction().getUid();
                    RoomPlayer player = gameState.getPlayerByUid(uid);
                    if (player != null) {
                        player.applyOfflineDisturb(roomEvent.getAction().getSetOfflineDisturbAction());
                    }
                    break;
                }
                // Voice switch state is updated in the GameRoom only.
                case 36:
                    gameState.onModifyVoiceSwitch(roomEvent.getAction().getModifyVoiceSwitchAction());
                    break;
                // When the current account is muted (voiceSwitch 1), the mic state before muting
                // is saved under voice_before_disabled_gangup unless posting is banned, and the
                // mic turns off; on unmute the saved state, false if never saved, is restored and
                // sent back through sendModifyVoiceSwitch.
                case 37:
                    gameState.onHostModifyVoiceSwitch(roomEvent.getAction().getHostModifyVoiceSwitchAction());
                    if (roomEvent.getAction().getHostModifyVoiceSwitchAction().getUid() == AccountManager.getInstance().getUserId()) {
                        if (roomEvent.getAction().getHostModifyVoiceSwitchAction().getVoiceSwitch() == 1) {
                            if (!gameState.isPostBanned())
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("voice_before_disabled_gangup",
                                        GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
                            GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                        } else {
                            if (!gameState.isPostBanned()) {
                                boolean beforeMute = SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_gangup", false);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, beforeMute);
                                sendModifyVoiceSwitch(beforeMute);
                            }
                        }
                    }
                    break;
                // Same save-and-restore as case 37 for a system change, guarded by canTakeSeat
                // instead of isPostBanned.
                case 38:
                    gameState.onSysModifyVoiceSwitch(roomEvent.getAction().getSysModifyVoiceSwitchAction());
                    if (roomEvent.getAction().getSysModifyVoiceSwitchAction().getUid() == AccountManager.getInstance().getUserId()) {
                        if (roomEvent.getAction().getSysModifyVoiceSwitchAction().getVoiceSwitch() == 1) {
                            if (!gameState.canTakeSeat())
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("voice_before_disabled_gangup",
                                        GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME));
                            GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, false);
                        } else {
                            if (!gameState.canTakeSeat()) {
                                boolean beforeMute = SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_gangup", false);
                                GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.GAME, beforeMute);
                                sendModifyVoiceSwitch(beforeMute);
                            }
                        }
                    }
                    break;
                // Reassigns player ids from the old seat number to the new one when the action
                // carries a seat change.
                case 10:
                    if (roomEvent.getAction().hasChangeSeatAction()) {
                        int oldSeatNo = roomEvent.getAction().getChangeSeatAction().getOldSeatNo();
                        int newSeatNo = roomEvent.getAction().getChangeSeatAction().getNewSeatNo();
                        gameState.reassignPlayerId(oldSeatNo, newSeatNo);
                    }
                    break;
            }

            // Listeners see the action after gameState has been updated; this result decides
            // whether the queue keeps going.
            result = roomListener.handleAction(this, gameState, roomEvent.getAction());
            // Join, exit and kick actions add no notice here; only a change-host action posts the
            // notice naming lastHostUid and hostUid as set in case 6.
            if (roomEvent.getAction().hasPlayerJoinAction()) {
                if (getGameState().maxPlayers == getGameState().seatedPlayers.size()) {
                }
            } else if (!roomEvent.getAction().hasPlayerExitAction() && !roomEvent.getAction().hasKickPlayerAction()) {
                if (roomEvent.getAction().hasChangeHostAction()) {
                    sendRoomMessage(MessageType.KAIHEI_PLAYER_NOTIFY.getCode(), "[" + this.lastHostUid + "]退出房间，[" + this.hostUid + "]成为新房主", hostUid);
                }
            }
        } else if (roomEvent.hasMsg()) {
            // Message events change no room state; they go to the listeners and are persisted when
            // another account sent them.
            roomListener.onMsgRecord(gameState, roomEvent.getMsg());
        }
        Logger.i("GameCore", "roomEvent:" + roomEvent);

        return result;
    }

    // 房间更新事件
    public void onEvent(GameUpdateEvent event) {
        // Only updates for this instance's route are fetched; the current gameState goes with the
        // request.
        if (event.routeInfo.equals(routeInfo)) {
            gameSession.requestRoomData(event.routeInfo, gameState, new IResultListener<GetRoomDataRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetRoomDataRequest.ResponseInfo responseInfo) {
                    handleRoomData(responseInfo);
                }

                @Override
                public void onError(int code, String msg) {
                    String errorTips = "拉取游戏信息异常，" + msg;
                    // Codes 111, 900003 and -9000 are only traced; any other failure also shows a
                    // toast.
                    if (code == 111 ||
                            code == 900003 ||
                            code == -9000) {
                        TraceLogger.e(6, errorTips + " - " + code);
                    } else {
                        CustomToastView.showToastView(errorTips);
                    }
                    TraceLogger.e(6, errorTips);
                    Logger.e("GameCore", errorTips);
                }

                public void handleRoomData(GetRoomDataRequest.ResponseInfo responseInfo) {
                    // Fetched events go through the same queue with needRefresh false, so the
                    // lastEvent check drops any that were already applied.
                    if (responseInfo.response.getRoomData() != null &&
                            responseInfo.response.getRoomData().getEventListCount() > 0) {
                        enqueueRoomEvents(responseInfo.response.getRoomData().getEventListList(), false);
                    } else {
                        Logger.e("GameCore", "requestRoomData no data:" + responseInfo.response);
                    }
                    // The server-stop value is applied only when the response carries it.
                    if (responseInfo.response.hasSmobaServerStop()) {
                        setSmobaServerStatus(responseInfo.response.getSmobaServerStop());
                    }
                }
            });
        }
    }

    // 房间命令操作
    public void onEvent(GameCommandEvent event) {
        // Sends the command for this route only; every outcome ends in a GameCommandResultEvent
        // carrying the command type and the request's extraData, except that some failures also
        // trigger a refetch.
        if (event.routeInfo.equals(routeInfo)) {
            Logger.i("GameCore", "GameCommandEvent roomCmdType:" + event.roomCmdType);
            gameSession.doRoomCommand(gameState, routeInfo, event.roomCmdType.getNumber(),
                    event.roomCmdReq, new IResultListener<DoRoomCmdRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoRoomCmdRequest.ResponseInfo responseInfo) {
                            handleCommandResult(responseInfo);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // 部分错误码需要重新拉取房间数据
                            if (code == 900003 || code == 101 ||
                                    code == 900002 ||
                                    code == -9000) {
                                // Codes 900003, 101, 900002 and -9000 post a GameUpdateEvent,
                                // which this instance handles by refetching room data, in addition
                                // to the result event below.
                                GameUpdateEvent updateEvent = new GameUpdateEvent(routeInfo);
                                EventBus.getDefault().post(updateEvent);
                            }

                            String errorTips = "操作异常，" + msg;
                            // 900023 is reported to listeners as success.
                            if (900023 == code) {
                                GameCommandResultEvent resultEvent = new GameCommandResultEvent(
                                        routeInfo, event.roomCmdType,
                                        true, event.extraData);
                                EventBus.getDefault().post(resultEvent);
                            } else if (900024 == code) {
                                Logger.e("GameCore", "kErrCodeStopSmobaServer - " + event.roomCmdType);
                                GameCommandResultEvent resultEvent = new GameCommandResultEvent(
                                        routeInfo, event.roomCmdType,
                                        true, event.extraData);
                                EventBus.getDefault().post(resultEvent);
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity activity = ActivityManager.getInstance().currentActivity();
                                        if (activity != null && !activity.isFinishing()) {
                                            new ApolloDialog.Builder(activity).setMessage("当前王者荣耀正在进行更新，暂时无法使用开黑功能")
                                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface d, int id) {

                                                        }
                                                    }).create().show();
                                        } else {
                                            CustomToastView.showErrorToastView("当前王者荣耀正在进行更新，暂时无法使用开黑功能");
                                        }
                                    }
                                });
                            } else {
                                // A known code replaces the generic tip; an unlisted code gets an
                                // empty string from getErrorText and the generic tip stays.
                                String tips = getErrorText(code);
                                if (!TextUtils.isEmpty(tips)) {
                                    errorTips = tips;
                                }
                                Logger.e("GameCore", errorTips + ", roomCmdType:" + event.roomCmdType);
                                // Heartbeat failures show nothing; for other commands codes
                                // 900003, -9000 and 11 are traced instead of toasted.
                                if (event.roomCmdType != Room.RoomCmdType.ROOM_CMD_TYPE_HEART_BEAT) {
                                    if (code == 900003 ||
                                            code == -9000 ||
                                            code == 11) {
                                        TraceLogger.e(6, errorTips + " - " + code);
                                    } else {
                                        CustomToastView.showToastView(errorTips);
                                    }
                                }
                                GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, event.roomCmdType,
                                        false, event.extraData);
                                EventBus.getDefault().post(resultEvent);
                            }
                        }

                        public void handleCommandResult(DoRoomCmdRequest.ResponseInfo responseInfo) {
                            GameCommandResultEvent resultEvent = new GameCommandResultEvent(routeInfo, event.roomCmdType,
                                    true, event.extraData);
                            EventBus.getDefault().post(resultEvent);
                        }
                    });
        }
    }

    /**
     * Changes and logs the stored value only when the new value differs.
     */
    private void setSmobaServerStatus(int stopStatus) {
        if (smobaServerStatus != stopStatus) {
            smobaServerStatus = stopStatus;
            Logger.e("GameCore", "changeSmobaServerStatus - " + smobaServerStatus);
        }
    }

    /**
     * Maps a few command error codes to user text; 900026 to 900029 share one text, and any other
     * code yields an empty string.
     */
    public String getErrorText(int errCode) {
        String tips = "";
        switch (errCode) {
            case 111:
                tips = "房间已销毁";
                break;
            case 900007:
                tips = "微信号和QQ号用户无法一起开黑";
                break;
            case 900010:
                tips = "黑友的段位不符合房间要求，无法一起开黑";
                break;
            case 900011:
                tips = "黑友的游戏账号不满6级，无法开黑";
                break;
            case 900012:
                tips = "黑友的游戏账号英雄少于5个，无法参加排位赛";
                break;
            case 900026:
            case 900027:
            case 900028:
            case 900029:
                tips = "暂不支持该模式创建开黑房间";
                break;
        }
        return tips;
    }

    // 语音检测脏率回调
    public void onEventMainThread(AudioDirtyRoomEvent audioEvent) {
        // Acts only when the flagged voice room is the name of the game-type room's config; the
        // warning is saved with ignore set, so each repeat adds a row.
        GMERoomManager.RoomConfig config = GMERoomManager.getConfig(GMERoomManager.RoomConfig.RoomType.GAME);
        if (config != null && config.roomName.equals(audioEvent.mVoiceRoomId)) {
            Logger.e("GameCore", "AudioDirtyRoomEvent - " + audioEvent.mVoiceRoomId);
            saveRoomMessage(4, "你的语音涉嫌违规，多次违规会被禁言或封号哦", 0, true);
        }
    }

    // 游戏菜单操作事件
    public void onEventMainThread(GameRoomMenuActionEvent event) {
        // Launching needs a non-empty room note, used as the team id, and the current account's
        // local profile for platform and open id; the room state is frozen before launch.
        switch (event.mMenuType) {
            case START_GAME:
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getGameState() != null &&
                        !TextUtils.isEmpty(RoomManager.getInstance().getGameCore().getGameState().getRoomNote())) {
                    String smobaTeamId = RoomManager.getInstance().getGameCore().getGameState().getRoomNote();
                    AllUserInfoModel selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                    if (selfInfo != null) {
                        RoomManager.getInstance().getGameCore().getGameState().setFrozen(true);
                        String smobaAreaId = selfInfo.getSmobaOpenId();
                        if (!getGameState().isSelfHost()) {
                            CustomToastView.showToastView("正在启动游戏...");
                        } else {
                            CustomToastView.showToastView("", "进入座位后，请稍等房客加入游戏，不要离开游戏中的座位", true);
                        }
                        if (TextUtils.isEmpty(smobaAreaId)) {
                        }
                        GameLauncher.launchGame(ActivityManager.getInstance().currentActivity(), selfInfo.gamePlatform, smobaAreaId, smobaTeamId, false);
                    } else {
                        CustomToastView.showErrorToastView("启动游戏失败，请稍后重试");
                        // A missing profile triggers a fetch so a later attempt can find it.
                        UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), UserInfoManager.RequestSource.DEFAULT, null);
                    }
                } else {
                    CustomToastView.showErrorToastView("启动游戏失败，房主已退出游戏");
                }
                // Listeners get GAME_STARTED after every START_GAME, including both failure
                // branches.
                roomListener.onEvent(RoomActionHandler.RestoreReason.GAME_STARTED, this);
                break;
        }
    }

    // 游戏踢出玩家事件
    public void onEventMainThread(GameKickPlayerEvent event) {
        // Exits whichever route the event names, not only this instance's, and shows the message
        // when it is not empty.
        if (event.routeInfo != null) {
            RoomManager.getInstance().exitRoom(event.routeInfo);
            if (!TextUtils.isEmpty(event.message)) {
                CustomToastView.showToastView(event.message);
            }
        }
    }

    // 开黑取消预警事件
    private ApolloDialog idleKickDialog;
    /**
     * The timer and its task drive the dialog's countdown; they are cleared together by a new
     * warning, the stay button, the zero tick and destroy.
     */
    private Timer idleTimer;
    private TimerTask idleTimerTask;

    /**
     * Needs a route in the event and a current activity; otherwise nothing is shown.
     */
    public void onEventMainThread(GameIdleKickPreEvent event) {
        Logger.i("GameCore", "GameIdleKickPreEvent");
        if (event.routeInfo != null) {
            // A timeout of 0 or less falls back to 10 seconds.
            final int finalTimeSecond = event.timeoutSeconds > 0 ? event.timeoutSeconds : 10;
            if (ActivityManager.getInstance().currentActivity() != null) {
                // Any earlier dialog and timer are dropped before new ones are made, so only one
                // countdown runs.
                if (idleKickDialog != null) {
                    idleKickDialog.dismiss();
                    idleKickDialog = null;
                }
                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer.purge();
                    idleTimer = null;
                }
                idleTimerTask = null;
                idleKickDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                        .setTitle("系统提示")
                        .setMessage("客官大大，我们发现，你对这个房间并不是很感兴趣，是否到其他房间看看呢？")
                        .setPositiveButton("我要退出(" + finalTimeSecond + "s)", new DialogInterface.OnClickListener() {
                            // Exits through the exit proxy with the loading overlay shown; success
                            // and failure both hide it, and failure shows the code and message.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                ActivityManager.showFullScreenLoadingIfTopActivity();
                                RoomProtocolUtil.exitRoomProxy(event.routeInfo, 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                                        handleExitResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ActivityManager.hideFullScreenLoadingIfTopActivity();
                                        String errorTips = "退出房间失败，" + code + "  " + msg;
                                        CustomToastView.showToastView(errorTips);
                                        TraceLogger.e(6, errorTips);
                                    }

                                    public void handleExitResult(ExitRoomRequest.ResponseInfo responseInfo) {
                                        ActivityManager.hideFullScreenLoadingIfTopActivity();
                                    }
                                });
                            }
                        }).setNegativeButton("我要留下", new DialogInterface.OnClickListener() {
                            // Staying posts a stay-in-room command, which this instance sends
                            // through onEvent(GameCommandEvent), and stops the countdown so the
                            // automatic exit never fires.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                Room.StayInRoomReq.Builder reqBuilder = Room.StayInRoomReq.newBuilder();
                                builder.setStayInRoomReq(reqBuilder.build());
                                GameCommandEvent stayEvent = new GameCommandEvent(event.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_STAY_IN_ROOM,
                                        builder.build());
                                EventBus.getDefault().post(stayEvent);
                                if (idleTimer != null) {
                                    idleTimer.cancel();
                                    idleTimer.purge();
                                    idleTimer = null;
                                }
                                idleTimerTask = null;
                            }
                        }).create();
                idleKickDialog.show();
                // Elapsed time is measured against server time.
                long startTime = TimeUtils.getCurrentServerTime();
                TextView positiveBtn = idleKickDialog.positiveButton;
                idleTimer = new Timer();
                // The Timer thread only posts to the UI thread, where the button text changes and
                // the automatic exit happen.
                idleTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                long currentTime = TimeUtils.getCurrentServerTime();
                                if (currentTime >= startTime) {
                                    long costTime = currentTime - startTime;
                                    // Whole seconds left, rounded down: with a 10 s timeout and
                                    // 3400 ms elapsed, (10000 - 3400) / 1000 gives 6; once 10000
                                    // ms have passed it reaches 0.
                                    long leftTime = Math.max(finalTimeSecond * 1000L - costTime, 0) / 1000;
                                    if (positiveBtn != null) {
                                        positiveBtn.setText("我要退出(" + leftTime + "s)");
                                    }
                                    // At zero the timer stops and, if the dialog is still showing,
                                    // the exit button is clicked in code, running the same exit
                                    // path as a tap.
                                    if (leftTime <= 0) {
                                        if (idleTimer != null) {
                                            idleTimer.cancel();
                                            idleTimer.purge();
                                            idleTimer = null;
                                        }
                                        idleTimerTask = null;
                                        if (idleKickDialog != null && idleKickDialog.isShowing() && positiveBtn != null) {
                                            positiveBtn.performClick();
                                        }
                                    }
                                } else {
                                    // Server time reading earlier than the start shows the full
                                    // timeout instead of a count.
                                    if (positiveBtn != null) {
                                        positiveBtn.setText("我要退出(" + finalTimeSecond + "s)");
                                    }
                                }
                            }
                        });
                    }
                };
                // First tick runs at once, then every 1000 ms.
                idleTimer.schedule(idleTimerTask, 0, 1000);
            }
        }
    }

    /**
     * Set by the app background event and cleared by the foreground event below.
     */
    private boolean inBackground = false;

    // 退后台处理
    public void onEvent(AppBecomeBackgroundEvent event) {
        inBackground = true;
    }

    // 回前台处理
    public void onEvent(AppBecomeForegroundEvent event) {
        inBackground = false;
    }

    // 添加事件缓存
    private void addPendingEvents(List<Room.RoomEvent> eventList) {
        // A null list is ignored and null entries are skipped; the log gives the first and last
        // event numbers of a non-empty batch.
        if (eventList != null) {
            if (eventList.size() > 0) {
                Logger.i("GameCore", "handleRoomEventList push from:" + eventList.get(0).getEventNo() + " to:" + eventList.get(eventList.size() - 1).getEventNo());
            }
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i) != null) {
                    pendingEvents.add(eventList.get(i));
                }
            }
        }
    }

    /**
     * False pauses queue processing; it holds the result of the last event applied.
     */
    private boolean canHandleEvents = true;

    // 检查事件缓存
    private void checkPendingEvents(boolean needRefresh) {
        // 积压15条以上时强制恢复处理
        if (pendingEvents.size() >= 15 && !canHandleEvents) {
            // Reached when the queue is paused with 15 or more events waiting: the pause is lifted
            // and traced. Example: 14 waiting events stay queued, while the batch that brings the
            // count to 15 forces processing.
            Logger.i("GameCore", "handleRoomEventList trigger force true");
            TraceLogger.e(6, "trigger force set playflag true");
            this.canHandleEvents = true;
        }
        if (canHandleEvents) {
            processPendingEvents(needRefresh);
        }
    }

    // 重入
    public void onEvent(UserLoginEvent event) {
        // After a login the room is refetched by calling the GameUpdateEvent handler directly with
        // this route, so its route check always passes.
        Logger.i("GameCore", "onEvent UserLoginEvent - routeInfo is " + routeInfo + "  " + this);
        if (routeInfo != null) {
            onEvent(new GameUpdateEvent(routeInfo));
        }
    }

    public GameRoom getGameState() {
        return gameState;
    }

    public Common.RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public RoomDataSource getGameSession() {
        return gameSession;
    }

    /**
     * Fan-out handler built in the constructor; handleRoomEvent calls it for every action and
     * message.
     */
    private RoomActionHandler roomListener;
    /**
     * Registered listeners keyed by caller-chosen objects; one listener per key.
     */
    private HashMap<Object, RoomActionHandler> listeners = new HashMap<>();
    /**
     * Call keys already tipped in case 19, kept for the life of this instance.
     */
    private HashMap<String, Boolean> handledCallKeys = new HashMap<>();

    /**
     * Existing keys and null listeners are ignored. A new listener is replayed the current route
     * and a synthetic action of type 1 with the current gameState, which is still null if no init
     * event has been handled.
     */
    public void addListener(Object key, RoomActionHandler listener) {
        if (!listeners.containsKey(key) && listener != null) {
            listeners.put(key, listener);
            listener.onRouteChanged(getRouteInfo());
            Room.Action action = Room.Action.newBuilder().setActionType(1).build();
            listener.handleAction(this, gameState, action);
        }
    }

    public void removeListener(Object key) {
        listeners.remove(key);
    }

    /**
     * Unregisters from the bus, drops listeners and tears down the idle dialog and timer; the
     * delayed tips from case 1 guard themselves by checking the current room id.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        listeners.clear();
        if (idleKickDialog != null) {
            idleKickDialog.dismiss();
            idleKickDialog = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer.purge();
            idleTimer = null;
        }
        idleTimerTask = null;
    }

    // 房间消息保存
    public void sendRoomMessage(final int msgType, String text, long uid) {
        // Public entry that keeps the once-per-room rule for slogan, host and type-4 messages.
        saveRoomMessage(msgType, text, uid, false);
    }

    /**
     * Runs on a worker thread and writes only while routeInfo is set. The text is wrapped in a
     * serialized MsgRecord as the row content.
     */
    private void saveRoomMessage(final int msgType, final String text, final long uid, boolean ignore) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo != null) {
                    boolean insert = true;
                    final KaiheiRoomChatModel.KaiheiRoomChatDao chatDao = DatabaseHelper.getKaiheiRoomChatDao();
                    // For slogan, host and type-4 rows, a stored row with the same room, type and
                    // sender uid blocks the insert; a query failure is printed and leaves insert
                    // true. Example: the tip stored under uid -10 blocks a second one under -10 in
                    // that room.
                    if (MessageType.KAIHEI_SLOGAN_MSG.getCode() == msgType
                            || MessageType.KAIHEI_HOST_MSG.getCode() == msgType
                            || 4 == msgType) {
                        try {
                            if (chatDao.queryBuilder().where().eq("group_id", routeInfo.getRoomId()).and()
                                    .eq("msg_type", msgType).and()
                                    .eq("send_uid", uid).queryForFirst() != null) {
                                insert = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // ignore forces the write even when a matching row exists.
                    if (insert || ignore) {
                        KaiheiRoomChatModel roomChatModel = new KaiheiRoomChatModel();
                        roomChatModel.setMsgType(msgType);
                        // Timestamp in whole seconds, cast to int.
                        roomChatModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                        roomChatModel.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                        roomChatModel.sendUid = uid;
                        // Control characters are replaced once, and the same cleaned text goes
                        // onto the row and into the MsgRecord, so both copies match.
                        roomChatModel.text = Utils.replaceControlUniCode(text);
                        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                        Message.TextMsg.Builder textMsg = Message.TextMsg.newBuilder();
                        textMsg.setText(roomChatModel.text);
                        contentBuilder.setTextMsg(textMsg);
                        Message.MsgRecord.Builder msgBuilder = Message.MsgRecord.newBuilder();
                        // Each record gets a fresh client transaction id.
                        msgBuilder.setClientTid(BaseRequestInfo.generateTid());
                        msgBuilder.setMsgType(msgType);
                        msgBuilder.setContent(contentBuilder);
                        Message.MsgRecord msgRecord = msgBuilder.build();
                        roomChatModel.content = msgRecord.toByteArray();
                        chatDao.insertOrUpdate(roomChatModel);
                    }
                }
            }
        });
    }

    /**
     * Set together in cases 1 and 6: the previous host moves into lastHostUid before hostUid takes
     * the new value.
     */
    private long lastHostUid;
    private long hostUid;

    /**
     * Stores another account's record as a successful row for this room on a worker thread.
     */
    private void saveRecordMessage(final Message.MsgRecord record) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo != null) {
                    KaiheiRoomChatModel roomChatModel = new KaiheiRoomChatModel(record, true, routeInfo.getRoomId(), BaseChatModel.State.SUCCESS);
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(roomChatModel);
                }
            }
        });
    }

    /**
     * Builds a MsgRecord of type 9 holding the hero and lane, stamped with the current second, and
     * stores it for this room under the choosing player's uid on a worker thread.
     */
    private void saveChoiceHeroMessage(final long uid, final GameRoleInfoOuterClass.GameRoleHeroInfo heroInfo, final int heroLaneType) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo != null) {
                    Message.MsgRecord record = Message.MsgRecord.newBuilder()
                            .setClientTid(BaseRequestInfo.generateTid())
                            .setMsgType(9)
                            .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                            .setContent(Message.MsgContent.newBuilder().setSmobaChoiceHeroMsg(Message.SmobaChoiceHeroMsg.newBuilder()
                                    .setHeroInfo(heroInfo).setHeroLaneType(heroLaneType))).build();
                    KaiheiRoomChatModel roomChatModel = new KaiheiRoomChatModel();
                    roomChatModel.localTimestamp = record.getSendTimestamp();
                    roomChatModel.msgType = record.getMsgType();
                    roomChatModel.sendUid = uid;
                    roomChatModel.groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
                    roomChatModel.content = record.toByteArray();
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(roomChatModel);
                }
            }
        });
    }

    /**
     * groupId is read on the calling thread; the worker inserts only when the DAO query finds no
     * row for this room and event number, keeping the serialized action and its room sequence
     * number for later call lookups.
     */
    private void saveSmobaEndedMessage(final int eventNo, final Room.SmobaEndedAction action, final int gameMode) {
        final long groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                KaiheiRoomChatModel existModel = DatabaseHelper.getKaiheiRoomChatDao().query(groupId, eventNo);
                if (existModel == null) {
                    KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                    model.msgType = MessageType.KAIHEI_SMOBA_END_MSG.getCode();
                    model.groupId = groupId;
                    model.eventNo = eventNo;
                    model.gameMode = gameMode;
                    model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                    model.smobaEndedActionData = action.toByteArray();
                    model.endedRoomSeqNo = action.getRoomSeqNo();
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);
                }
            }
        });
    }

    /**
     * Finds the stored row for the call's room sequence number through the DAO's query; with no
     * such row nothing is saved or posted.
     */
    public void saveCallAction(final int evenNo, final Room.CallAction callAction) {
        final long groupId = routeInfo != null ? routeInfo.getRoomId() : 0;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long seqNo = callAction.getRoomSeqNo();
                KaiheiRoomChatModel existModel = DatabaseHelper.getKaiheiRoomChatDao().query(groupId, seqNo);
                if (existModel != null) {
                    HashMap<Integer, Room.CallAction> callMap = existModel.getCallMap();
                    // Each call is merged once per event number into the row's raw-byte map and
                    // its parsed map; a call made by the current account also clears the loading
                    // state for that sequence number and target uid.
                    if (callMap == null || !callMap.containsKey(evenNo)) {
                        if (existModel.smobaEndedCallByteHashMap == null) {
                            existModel.smobaEndedCallByteHashMap = new HashMap<>();
                        }
                        Log.e("test", "callAction written:" + callAction.toString());
                        existModel.smobaEndedCallByteHashMap.put(evenNo, callAction.toByteArray());
                        existModel.getCallMap().put(evenNo, callAction);
                        if (callAction.getFromUid() == AccountManager.getInstance().getUserId()) {
                            SmobaEndMessage.setCallLoading(seqNo, callAction.getUid(), false);
                        }
                        DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(existModel);
                    } else {
                        Log.e("test", "callAction skipped:" + callAction.toString());
                    }
                    // A call aimed at the current account adds a call-message row, which shows a
                    // follow prompt unless the caller is a cached friend already followed, and
                    // then posts a CallActionEvent.
                    if (callAction.getUid() == AccountManager.getInstance().getUserId()) {
                        KaiheiRoomChatModel model = new KaiheiRoomChatModel();
                        model.groupId = groupId;
                        model.eventNo = evenNo;
                        model.msgType = MessageType.KAIHEI_CALL_MESSAGE.getCode();
                        model.callerUid = callAction.getFromUid();
                        model.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                        model.endedRoomSeqNo = callAction.getRoomSeqNo();
                        FriendInfoModel infoModel = FriendInfoCache.getInstance().getFriendInfo(callAction.getFromUid());
                        model.needShowFollow = infoModel == null || !infoModel.follow;
                        DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(model);

                        try {
                            // The caller's picture is the hero they played in that ended game,
                            // found in the player result list by uid; heroId stays -1 when absent,
                            // and then the avatar URL is used, or an empty string without a local
                            // profile.
                            Room.SmobaEndedAction finishAction = Room.SmobaEndedAction.parseFrom(existModel.smobaEndedActionData);
                            long fromUid = callAction.getFromUid();
                            int heroId = -1;
                            for (Room.PlayerResultInfo info : finishAction.getPlayerResultListList()) {
                                if (info.getSolromexUid() == callAction.getFromUid()) {
                                    heroId = info.getHeroId();
                                    break;
                                }
                            }

                            AllUserInfoModel infoModel0 = UserInfoManager.getLocalUserInfo(fromUid);
                            String heroUrl = "";
                            if (heroId >= 0) {
                                heroUrl = CDNConstant.getSmobaHeroUrl(heroId);
                            } else {
                                if (infoModel0 != null) {
                                    heroUrl = ImageCommonUtil.getImageUrlForAvatar(infoModel0.headUrl);
                                }
                            }
                            // The display name falls back to the caller's uid as text when no
                            // local profile exists.
                            EventBus.getDefault().post(new CallActionEvent(heroUrl, infoModel0 != null ? infoModel0.getShowName() : String.valueOf(fromUid), fromUid));
                        } catch (InvalidProtocolBufferException e) {
                            Logger.e(Logger.TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on a worker thread while routeInfo is set; the tag list is copied only when it is
     * non-empty.
     */
    private void saveUserEnterMessage(final long uid, final int behaviorId, final int statusId, final List<Integer> tagIdList) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (routeInfo != null) {
                    // 用户行为标签只显示一次
                    if (uid == AccountManager.getInstance().getUserId()) {
                        try {
                            // For the current account, earlier enter rows in this room are deleted
                            // first so only the newest remains; other users' rows accumulate.
                            DeleteBuilder<KaiheiRoomChatModel, Long> deleteBuilder = DatabaseHelper.getKaiheiRoomChatDao().deleteBuilder();
                            deleteBuilder.where().eq("group_id", routeInfo.getRoomId()).and()
                                    .eq("send_uid", uid).and()
                                    .eq("msg_type", MessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode());
                            deleteBuilder.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    KaiheiRoomChatModel roomChatModel = new KaiheiRoomChatModel();
                    roomChatModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                    roomChatModel.sendUid = uid;
                    roomChatModel.groupId = routeInfo.getRoomId();
                    roomChatModel.joinUserBehaviorId = behaviorId;
                    roomChatModel.joinUserStatusId = statusId;
                    if (tagIdList != null && tagIdList.size() > 0) {
                        roomChatModel.tagIdList = new ArrayList<>(tagIdList);
                    }
                    roomChatModel.setMsgType(MessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode());
                    DatabaseHelper.getKaiheiRoomChatDao().insertOrUpdate(roomChatModel);
                }
            }
        });
    }

    /**
     * Reports only when behavior and status ids are both 0.
     */
    private void reportWelcomeShow(final AllUserInfoModel userInfo, int behaviorId, int statusId) {
        if (behaviorId == 0 && statusId == 0) {
            MtaReporter.trackCustomEvent("welcome_show", new Properties() {
                {
                    put("room", "kaihei");
                    // Content is the area code, or "none" when the profile is missing or its area
                    // code is 0.
                    put("content", userInfo != null && userInfo.areaCode != 0 ? String.valueOf(userInfo.areaCode) : "none");
                }
            });
        }
    }

    /**
     * False for a null or empty map; otherwise false as soon as a player at playerStatus 1 is not
     * on mic, so the on-mic host counts as ready. Example: host at status 1 on mic and guest at
     * status 2 give true; a guest at status 1 gives false.
     */
    public static boolean isAllPlayersReady(HashMap<Integer, RoomPlayer> playerList, int gameMode, int allCount) {
        if (playerList == null || playerList.size() <= 0) {
            return false;
        }
        Iterator<Map.Entry<Integer, RoomPlayer>> iterator = playerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RoomPlayer> en = iterator.next();
            RoomPlayer player = en.getValue();
            if (player.playerGameInfo.playerStatus == 1
                    && !player.isOnMic) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps on to 0 and off to 1, the encoding cases 37 and 38 read, and posts the command as a
     * GameCommandEvent that this instance sends for its route.
     */
    public void sendModifyVoiceSwitch(boolean on) {
        int voiceSwitch = on ? 0 : 1;
        EventBus.getDefault().post(new GameCommandEvent(getRouteInfo(), Room.RoomCmdType.ROOM_CMD_TYPE_GANGUP_MODIFY_VOICE_SWITCH,
                Room.RoomCmdReq.newBuilder().setModifyVoiceSwitchReq(Room.ModifyVoiceSwitchReq.newBuilder()
                        .setVoiceSwitch(voiceSwitch)).build()));
    }

    /**
     * Checks only the first player flagged isOnSeat in iteration order: true when on mic or at
     * playerStatus 2 or 3; false for a null or empty map or when no player is flagged.
     */
    public static boolean isGameStartable(HashMap<Integer, RoomPlayer> playerList) {
        if (playerList == null || playerList.size() <= 0) {
            return false;
        }
        Iterator<Map.Entry<Integer, RoomPlayer>> iterator = playerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RoomPlayer> en = iterator.next();
            RoomPlayer player = en.getValue();
            if (player.isOnSeat) {
                return player.isOnMic || player.playerGameInfo.playerStatus == 2
                        || player.playerGameInfo.playerStatus == 3;
            }
        }
        return false;
    }

    /**
     * Checks only the first player flagged isOnSeat in iteration order: true when its heroId is
     * above 0; false for a null or empty map or when no player is flagged.
     */
    public static boolean isHeroSelected(HashMap<Integer, RoomPlayer> playerList) {
        if (playerList == null || playerList.size() <= 0) {
            return false;
        }
        Iterator<Map.Entry<Integer, RoomPlayer>> iterator = playerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RoomPlayer> en = iterator.next();
            RoomPlayer player = en.getValue();
            if (player.isOnSeat) {
                return player.heroId > 0;
            }
        }
        return false;
    }
}
