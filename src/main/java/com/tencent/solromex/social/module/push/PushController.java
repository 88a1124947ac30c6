/*
 * Turns server online-push packages into app actions: filterPushCommand claims packages whose
 * header command is 10, decodes the body as OnlinePushMsgInfo and maps its numeric push command
 * onto the Push.PushCmd enum. Each recognised command is then handled inside one Runnable posted
 * to the UI thread. Most cases decode the extraVal bytes into a command-specific protobuf message
 * and post an event on EventBus or InterProcessEventBus. Others call managers to refresh data from
 * the network, and a few hand database reads and writes to ThreadPool.post background work. The
 * class is a lazily created singleton; init passes the Application to the PushHelper it owns.
 */
package com.tencent.solromex.social.module.push;

import android.app.Application;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.anchor.AppGameBattleUpdateEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleResultInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleUserMsgInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.BattleVoiceSwitchEvent;
import com.tencent.solromex.social.core.event.interprocess.game.RankingRisePushInfoEvent;
import com.tencent.solromex.social.core.event.interprocess.game.UserExitLsGamePushInfoEvent;
import com.tencent.solromex.social.core.event.kaihei.AudioDirtyRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.FriendCreateRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.GameIdleKickPreEvent;
import com.tencent.solromex.social.core.event.kaihei.GameKickPlayerEvent;
import com.tencent.solromex.social.core.event.kaihei.GameUpdateEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.event.lbsmatch.LbsMatchEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.fm.FmPositionEvent;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.FriendIntimacyManager;
import com.tencent.solromex.social.module.friend.intimacy.IntimacyUpgradeEvent;
import com.tencent.solromex.social.module.game.arena.event.ArenaTeamRouteEvent;
import com.tencent.solromex.social.module.game.arena.gameroom.event.GameRoomEvent;
import com.tencent.solromex.social.module.game.arena.gameroom.event.GameRoomResetEvent;
import com.tencent.solromex.social.module.game.singlebattle.BattleInitInfoHolder;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Base;
import solromex.Battle;
import solromex.Common;
import solromex.Push;
import solromex.Recommend;
import solromex.Room;
import solromex.Team;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only getInstance can create the object, so every caller shares the same pushHelper and receives
 * the same dispatch behaviour.
 */
public class PushController {

    /**
     * Null until the first getInstance call and reused from then on.
     */
    private static PushController instance;
    /**
     * Created together with the controller, but it does nothing useful until init hands it the
     * Application; filterPushCommand itself never touches it.
     */
    private PushHelper pushHelper = new PushHelper();

    private PushController() {
    }

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static PushController getInstance() {
        if (instance == null) {
            instance = new PushController();
        }
        return instance;
    }

    /**
     * Forwards the Application to the helper; the push dispatch below does not depend on this
     * call.
     */
    public void init(Application application) {
        pushHelper.init(application);
    }

    /**
     * Calls ChatMessageSender.receiveMessages with the given user id and a null second argument,
     * the same call that the new-message pushes below make with an id of -1.
     */
    public void clearChatMessages(long userId) {
        ChatMessageSender.receiveMessages(userId, null);
    }

    /**
     * Returns true for every package with command 10, even when the body fails to parse or the
     * push number is unknown, so the caller treats it as consumed. It returns false for any other
     * command so the caller can handle that package itself. Handlers run later on the UI thread,
     * so a return of true does not mean the push has already been acted on.
     */
    public boolean filterPushCommand(Base.RspPackage rspPackage) {
        // command 10 carries online push messages
        if (rspPackage.getBaseHeader().getCmd() == 10) {

            // Starts as null so that a parse failure in the try block reaches the null check below
            // and is not handled as a half-built message.
            Push.OnlinePushMsgInfo onlinePushMsgInfo = null;
            try {
                onlinePushMsgInfo = Push.OnlinePushMsgInfo.parseFrom(rspPackage.getBody().toByteArray());
            } catch (Exception e) {
                Logger.e("PushController", "filterPushCommand, parse OnlinePushMsgInfo fail", e);
            }

            // A body that cannot be decoded is logged and dropped, yet the method still reports
            // the package as handled.
            if (onlinePushMsgInfo == null) {
                Logger.e("PushController", "filterPushCommand, OnlinePushMsgInfo is null");
                return true;
            }
            // Reports the raw number before it is mapped to the enum, so pushes this client does
            // not recognise are still counted.
            NetworkTracer.reportPush(onlinePushMsgInfo.getPushCmd());
            // Protobuf forNumber returns null for numbers outside the enum; such pushes skip the
            // switch but still make the method return true.
            Push.PushCmd pushCmd = Push.PushCmd.forNumber(onlinePushMsgInfo.getPushCmd());
            Logger.i("PushController", "OnlinePush: " + pushCmd);
            if (pushCmd != null) {
                // A final copy lets the anonymous Runnable capture the parsed message.
                final Push.OnlinePushMsgInfo pushInfo = onlinePushMsgInfo;
                // Every handler runs on the UI thread; cases that touch the database post a second
                // Runnable to the background pool from here. Each return inside run() leaves only
                // that Runnable, not filterPushCommand.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        switch (pushCmd) {
                            // New follower: refreshes the fan list for the push's target uid (with
                            // 1 as the second argument) and the current user's own profile, then
                            // updates local tables off the UI thread.
                            case kPushNewFollow: {
                                FriendManager.getFansListFromNet(pushInfo.getToUid(), 1, null);
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PUSH, null);

                                // The extra integer is used as the key into the current user's
                                // friend table.
                                final long extraInt = pushInfo.getExtraInt();
                                // The database queries and writes below stay off the UI thread.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FriendInfoModel friendInfo = DatabaseHelper.getFriendInfoDao(AccountManager
                                                .getInstance().getUserId2()).query(extraInt);
                                        // When the stored record for that user has follow set, the
                                        // follow list is fetched again with -1 as its first
                                        // argument; a missing record or a false flag skips this.
                                        if (friendInfo != null && friendInfo.follow) {
                                            FriendManager.getFollowListFromNet(-1, null);
                                        }

                                        // 更新 角标
                                        FriendUnReadInfoModel.FriendUnReadInfoDao unReadDao = DatabaseHelper
                                                .getFriendUnReadDao();
                                        // The unread table is treated as holding one row: the
                                        // first row returned is reused, and a new model is created
                                        // when the table is empty or the query gives null.
                                        List<FriendUnReadInfoModel> unReadList = unReadDao.queryAll();
                                        FriendUnReadInfoModel unReadModel = null;
                                        if (unReadList != null && unReadList.size() > 0) {
                                            unReadModel = unReadList.get(0);
                                        }
                                        if (unReadModel == null) {
                                            unReadModel = new FriendUnReadInfoModel();
                                        }
                                        // The count is set to 1, not incremented, so several new
                                        // followers in a row still leave it at 1; the tab dot is
                                        // switched on at the same time.
                                        unReadModel.newFriendsUnreadNum = 1;
                                        unReadModel.tabUnreadDot = true;
                                        unReadDao.insertOrUpdate(unReadModel);
                                    }
                                });

                                break;
                            }
                            // Unfollow: refreshes the own profile and clears the local fans flag
                            // for that user; unlike the new-follow case, no fan list is fetched
                            // from the network.
                            case kPushUnfollow: {
                                final long extraInt = pushInfo.getExtraInt();
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In this case the profile refresh is started from the
                                        // background thread, not from the UI thread.
                                        UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PUSH, null);
                                        FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager
                                                .getInstance().getUserId2());
                                        final FriendInfoModel friendInfo = dao.query(extraInt);
                                        // Only an existing record whose fans flag is true is
                                        // rewritten; for an unknown user or one already marked as
                                        // not a fan, nothing is written.
                                        if (friendInfo != null && friendInfo.fans) {
                                            try {
                                                friendInfo.fans = false;
                                                dao.createOrUpdate(friendInfo);
                                            } catch (SQLException e) {
                                                // If the write fails, only the stack trace is
                                                // printed; the in-memory object keeps fans set to
                                                // false while the table keeps the old value.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                break;
                            }
                            // Kick-out: the extra integer is logged at error level and handed
                            // unchanged to SocialUtil.kickOffline.
                            case kKickOut:
                                final long extraInt = pushInfo.getExtraInt();
                                Logger.e("PushController", "KickOffline - " + extraInt);
                                SocialUtil.kickOffline(extraInt);
                                break;
                            // Join-game: decodes extraVal as GamePushMsgInfo and posts a
                            // cross-process MatchStatusEvent carrying its route info, but only
                            // when the room manager has no current route. A push without extraVal
                            // does nothing.
                            case kJoinGamePush:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Room.GamePushMsgInfo PushMsgInfo = Room.GamePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (PushMsgInfo != null && PushMsgInfo.hasRouteInfo()) {
                                            Logger.i("PushController", "wjywjy kJoinGamePush: " + PushMsgInfo
                                                    .toString());
                                            if (RoomManager.getInstance().getRouteInfo2() != null) {
                                                // A route is already held, so this join push is
                                                // ignored and no event is posted.
                                                return;
                                            }
                                            // The event is built with the fixed arguments 0 and 3
                                            // together with the pushed route.
                                            InterProcessEventBus.getInstance().post(new MatchStatusEvent(0,
                                                    3, PushMsgInfo
                                                    .getRouteInfo()));
                                        } else {
                                            // Reached when the decoded message has no route info;
                                            // nothing is posted.
                                            Logger.e("PushController", "unpack GamePushMsgInfo error : " + PushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e("PushController", "unpack GamePushMsgInfo error : " + e.getMessage());
                                    }
                                }
                                break;
                            // Game update: posts the pushed route on EventBus with no comparison
                            // against the current room, unlike the kick, pre-kick and dismiss
                            // cases below.
                            case kGameEventPush:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Room.GamePushMsgInfo PushMsgInfo = Room.GamePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (PushMsgInfo != null && PushMsgInfo.hasRouteInfo()) {
                                            Logger.i("PushController", "kGameEventPush: " + PushMsgInfo.toString
                                                    ());
                                            EventBus.getDefault().post(new GameUpdateEvent(PushMsgInfo
                                                    .getRouteInfo()));
                                        } else {
                                            Logger.e("PushController", "unpack GamePushMsgInfo error : " + PushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e("PushController", "unpack GamePushMsgInfo error : " + e.getMessage());
                                    }
                                }
                                break;
                            // Kick: decodes the route and tells the UI, through
                            // GameKickPlayerEvent, that the player has been removed.
                            case kGameKickPush:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Room.GamePushMsgInfo PushMsgInfo = Room.GamePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (PushMsgInfo != null && PushMsgInfo.hasRouteInfo()) {
                                            Logger.i("PushController", "kGameEventPush: " + PushMsgInfo.toString
                                                    ());
                                            // Pushes for another room are dropped. For example,
                                            // with a current route for room A, a kick carrying
                                            // room B's route returns here; with no current route
                                            // at all, the kick is still posted.
                                            if (RoomManager.getInstance().getRouteInfo2() != null &&
                                                    !RoomManager.getInstance().getRouteInfo2().equals(PushMsgInfo.getRouteInfo())) {
                                                return;
                                            }

                                            // Stays empty for any extra integer other than 1 or 2,
                                            // and the event is still posted with that empty
                                            // wording.
                                            String wording = "";
                                            // 普通踢人
                                            if (pushInfo.getExtraInt() == 1) {
                                                wording = "你已被踢出房间";

                                                // The kick time is saved only when a game core and
                                                // its room info both exist and the room reports
                                                // itself as a VIP room; other kicks leave no record.
                                                if (RoomManager.getInstance().getGameCore() != null) {
                                                    if (RoomManager.getInstance().getGameCore().getRoomInfo() != null && RoomManager.getInstance().getGameCore().getRoomInfo().isVipRoom()) {
                                                        // The timestamp is recorded in whole seconds, for
                                                        // example 1700000000123 ms becomes 1700000000. This
                                                        // only happens for a kick out of a manito (vip)
                                                        // room, which is checked when rejoining it.
                                                        KaiheiRoomUtils.saveKickTime(PushMsgInfo.getRouteInfo().getRoomId(), (int) (System.currentTimeMillis() / 1000));
                                                    }
                                                }

                                            } else if (pushInfo.getExtraInt() == 2) {
                                                // An extra integer of 2 marks the system kick after
                                                // a long time without any action, which gets its own
                                                // wording.
                                                wording = "你长时间没有任何操作，已被系统踢出房间";
                                            }

                                            EventBus.getDefault().post(new GameKickPlayerEvent(PushMsgInfo
                                                    .getRouteInfo(), wording));
                                        } else {
                                            Logger.e("PushController", "unpack GamePushMsgInfo error : " + PushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e("PushController", "unpack GamePushMsgInfo error : " + e.getMessage());
                                    }
                                }
                                break;
                            // Pre-kick warning: uses the same route filter as the kick case, then
                            // posts GameIdleKickPreEvent with the pushed route and the extra
                            // integer passed through unchanged.
                            case kPushPreKick:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Room.GamePushMsgInfo PushMsgInfo = Room.GamePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (PushMsgInfo != null && PushMsgInfo.hasRouteInfo()) {
                                            Logger.i("PushController", "kGameEventPush: " + PushMsgInfo.toString
                                                    ());

                                            // As with the kick, a push for a different room than
                                            // the current one is dropped, while no current route
                                            // lets it through.
                                            if (RoomManager.getInstance().getRouteInfo2() != null &&
                                                    !RoomManager.getInstance().getRouteInfo2().equals(PushMsgInfo.getRouteInfo())) {
                                                return;
                                            }


                                            EventBus.getDefault().post(new GameIdleKickPreEvent(PushMsgInfo.getRouteInfo(), pushInfo.getExtraInt()));
                                        } else {
                                            Logger.e("PushController", "unpack GamePushMsgInfo error : " + PushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e("PushController", "unpack GamePushMsgInfo error : " + e.getMessage());
                                    }
                                }
                                break;
                            // Room dismissal: reuses GameKickPlayerEvent with fixed wording, so
                            // subscribers receive it the same way as a kick and only the text
                            // differs.
                            case kPushDismissRoom:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Room.GamePushMsgInfo PushMsgInfo = Room.GamePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (PushMsgInfo != null && PushMsgInfo.hasRouteInfo()) {
                                            Logger.i("PushController", "kDismissRoom: " + PushMsgInfo.toString
                                                    ());

                                            // The same current-route filter as the kick cases
                                            // keeps a dismissal of another room from closing this
                                            // one.
                                            if (RoomManager.getInstance().getRouteInfo2() != null &&
                                                    !RoomManager.getInstance().getRouteInfo2().equals(PushMsgInfo.getRouteInfo())) {
                                                return;
                                            }

                                            EventBus.getDefault().post(new GameKickPlayerEvent(PushMsgInfo
                                                    .getRouteInfo(), "长时间没有操作，队伍自动解散"));
                                        } else {
                                            Logger.e("PushController", "unpack kDismissRoom error : " + PushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e("PushController", "unpack kDismissRoom error : " + e.getMessage());
                                    }
                                }
                                break;
                            // Friend created a room: the payload is decoded only to confirm that
                            // it carries route info; the event posted carries no data.
                            case kPushFriendsCreateGameRoom:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Push.OnlineUserInfo onlineUserInfo = Push.OnlineUserInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (onlineUserInfo != null && onlineUserInfo.hasRouteInfo()) {
                                            EventBus.getDefault().post(new FriendCreateRoomEvent());
                                        } else {
                                            Logger.e("PushController", "unpack onlineUserInfo error : " + onlineUserInfo);
                                        }
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack onlineUserInfo error : " + e.getMessage(), e);
                                    }
                                }
                                break;
                            // A new task only triggers a fresh request for the whole task list,
                            // with a null second argument.
                            case kPushUserTaskNew:
                                TaskProtocolUtil.getTaskListRequest(null);
                                break;
                            // These five commands share one FmPositionEvent that carries the
                            // numeric push command, so subscribers must tell them apart by that
                            // number.
                            case kPushFmBeginSpeak:
                            case kPushFmEndSpeak:
                            case kPushFmHasNewSpeak:
                            case kPushFmKickSpeak:
                            case kPushChatKickOut:
                                EventBus.getDefault().post(new FmPositionEvent(pushCmd.getNumber()));
                                break;
                            // Speaking invite: posts a cross-process invite event with a null
                            // first argument and the ANCHOR_SPEAK type; no payload is read.
                            case kPushInviteSpeaking:
                                InterProcessEventBus.getInstance().post(new InviteMsgReceiveEvent(null,
                                        InviteMsgReceiveEvent.InviteEventType.ANCHOR_SPEAK));
                                break;
                            case kPushRejectInvite:
                               // The extra integer is passed straight to the anchor room manager
                               // as the rejection value.
                               AnchorRoomManager.getInstance().onMicInviteRejected(pushInfo.getExtraInt());
                                break;
                            case kPushUserMedalNew:
                                // A new medal only triggers a refresh of the current user's own
                                // profile.
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PUSH, null);
                                break;

                            // Same profile fetch as other cases but tagged with the GM_GET_LOG
                            // source page, which is what sets this command apart from a normal
                            // profile refresh.
                            case kPushUploadLog:
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.GM_GET_LOG, null);
                                break;
                            // Flagged audio: posts the room id from AudioDirtyWordsInfo; a message
                            // without a room id is dropped with no log line.
                            case kPushAudioDirtyWords:
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Push.AudioDirtyWordsInfo onlineUserInfo = Push.AudioDirtyWordsInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (onlineUserInfo != null && onlineUserInfo.hasRoomId()) {
                                            String roomId = onlineUserInfo.getRoomId();
                                            EventBus.getDefault().post(new AudioDirtyRoomEvent(roomId));
                                        }
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack AudioDirtyWordsInfo error : ", e);
                                    }
                                }
                                break;
                            // Both message kinds trigger the same receive call with -1 as the user
                            // id and a null second argument, unlike clearChatMessages, which
                            // passes a real id.
                            case kPushHasNewMessage:
                            case kPushHasNewGroupMessage:
                                ChatMessageSender.receiveMessages(-1, null);
                                break;
                            // A chat action and a game application both refresh the anchor room
                            // data, with true as the argument.
                            case kPushHasNewChatAction:
                            case kPushApplyForGame:
                                AnchorRoomManager.getInstance().postRoomDataRequest(true);
                                break;
                            // Battle update: posts the battle route only when it is present and
                            // its battle game id is above 0; a zero or negative id is logged as an
                            // error and dropped.
                            case kPushBattleEventPush: {
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Battle.BattlePushMsgInfo ppushMsgInfo = Battle.BattlePushMsgInfo.parseFrom(pushInfo
                                                .getExtraVal().toByteArray());
                                        if (ppushMsgInfo != null && ppushMsgInfo.hasBattleRouteInfo() && ppushMsgInfo.getBattleRouteInfo().getBattleGameId() > 0) {
                                            Logger.i("PushController", "kPushBattleEventPush: " + ppushMsgInfo.toString());
                                            EventBus.getDefault().post(new AppGameBattleUpdateEvent(ppushMsgInfo
                                                    .getBattleRouteInfo()));
                                        } else {
                                            Logger.e("PushController", "unpack kPushBattleEventPush error : " + ppushMsgInfo);
                                        }
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack kPushBattleEventPush error : ", e);
                                    }
                                }
                                break;
                            }
                            // Refreshes both the current user's profile and the game mini info for
                            // that user id; no payload is read.
                            case kPushUserGame:
                                Logger.e("PushController", "kPushUserGame ");
                                UserInfoManager.fetchUserInfo(AccountManager
                                        .getInstance().getUserId2(), UserInfoManager.FromPage.PUSH, null);

                                GameRoleDataRepository.requestGameMiniInfo(AccountManager.getInstance()
                                        .getUserId2(), null);
                                break;
                            // Match result: decodes CBattleInitInfo, batches a profile fetch for
                            // every matched user, posts the decoded message itself on EventBus,
                            // stores it when its flag is done, and updates the chat invite state.
                            case kPushMatchResult:
                                Logger.e("PushController", "kPushMatchResult ");
                                Common.BattleInitFlag battleInitFlag = null;
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Common.CBattleInitInfo pushMsgInfo = Common.CBattleInitInfo
                                                .parseFrom(pushInfo.getExtraVal().toByteArray());
                                        //通过PushMsgInfo获取用户信息
                                        if (pushMsgInfo != null && pushMsgInfo.hasMatchResult()) {
                                            // Collects the uid of every entry in the match
                                            // result's user list so that one list request covers
                                            // them all.
                                            List<Long> userIdList = new ArrayList<>();
                                            for (int i = 0; i < pushMsgInfo.getMatchResult().getUserListCount(); i++) {
                                                userIdList.add(pushMsgInfo.getMatchResult().getUserList(i).getUid());
                                            }
                                            // An empty user list skips the network request.
                                            if (userIdList.size() > 0) {
                                                UserInfoManager.fetchUserInfoList(userIdList, null);
                                            }
                                        }
                                        // The full message is logged only in real debug mode.
                                        if (SocialUtil.isRealDebugMode()) {
                                            Logger.e("PushController", "kPushMatchResult " + pushMsgInfo);
                                        }
                                        // Protobuf valueOf with an int returns null for a number
                                        // outside the enum, so an unknown flag never counts as
                                        // done.
                                        battleInitFlag = pushMsgInfo != null ? Common.BattleInitFlag
                                                .valueOf(pushMsgInfo.getFlag()) : null;
                                        // The protobuf object itself is the event, so subscribers
                                        // listen for the CBattleInitInfo type. It is posted even
                                        // when it has no match result.
                                        EventBus.getDefault().post(pushMsgInfo);
                                        // Only a done flag stores the info in
                                        // BattleInitInfoHolder; any other flag value leaves the
                                        // holder as it was.
                                        if (Common.BattleInitFlag.kBattleInitFlagDone == battleInitFlag) {
                                            BattleInitInfoHolder.setBattleInitInfo(pushMsgInfo);
                                        }
                                        ChatMessageSender.updateInviteOnePlayerOnMatch(pushMsgInfo);
                                    } catch (InvalidProtocolBufferException e) {
                                        Logger.e("PushController", "unpack kPushMatchResult error : ", e);
                                    }
                                }
                                break;
                            // Battle user message: the raw bytes go into the cross-process event,
                            // which decodes them itself; the decoded value is read back only for
                            // the debug log.
                            case kPushBattleUserMsg:
                                Logger.e("PushController", "kPushBattleUserMsg ");
                                if (pushInfo.hasExtraVal()) {
                                    BattleUserMsgInfoEvent battleUserMsgInfoEvent = new BattleUserMsgInfoEvent
                                            (pushInfo.getExtraVal().toByteArray());
                                    InterProcessEventBus.getInstance().post(battleUserMsgInfoEvent);
                                    Push.BattleUserMsgInfo userMsgInfo = battleUserMsgInfoEvent.getBattleUserMsgInfo();
                                    Logger.d("PushController", "kPushBattleUserMsg:" + (userMsgInfo != null ? userMsgInfo.toString() : "null"));
                                }
                                break;
                            // Battle result: follows the same pattern, handing the raw bytes to
                            // the cross-process event and logging whatever it decodes, or "null".
                            case kPushBattleResult:
                                Logger.d("PushController", "kPushBattleResult ");
                                if (pushInfo.hasExtraVal()) {
                                    BattleResultInfoEvent battleResultInfoEvent = new BattleResultInfoEvent(pushInfo
                                            .getExtraVal().toByteArray());
                                    InterProcessEventBus.getInstance().post(battleResultInfoEvent);
                                    Push.BattleResultInfo battleResultInfo = battleResultInfoEvent
                                            .getBattleResultInfo();
                                    Logger.d("PushController", "kPushBattleResult:" + (battleResultInfo != null ?
                                            battleResultInfo.toString() : "null"));
                                }
                                break;
                            // Unlike its neighbours, this case does not check hasExtraVal, so a
                            // push without the field passes the protobuf default, an empty byte
                            // array, to the event.
                            case kPushBattleVoiceSwitch:
                                BattleVoiceSwitchEvent voiceSwitchEvent = new BattleVoiceSwitchEvent(pushInfo
                                        .getExtraVal().toByteArray());
                                InterProcessEventBus.getInstance().post(voiceSwitchEvent);
                                break;
                            // Exit from the game: sends the raw bytes across processes and logs
                            // the decoded message, or "null" when it decodes to nothing.
                            case kPushUserExitLsGame:
                                Logger.d("PushController", "kPushUserExitLsGame");
                                if (pushInfo.hasExtraVal()) {
                                    UserExitLsGamePushInfoEvent userExitLsGamePushInfoEvent = new
                                            UserExitLsGamePushInfoEvent(pushInfo.getExtraVal().toByteArray());
                                    InterProcessEventBus.getInstance().post(userExitLsGamePushInfoEvent);
                                    Push.UserExitLsGamePushInfo userExitLsGamePushInfo =
                                            userExitLsGamePushInfoEvent.getUserExitLsGamePushInfo();
                                    Logger.d("PushController", "kPushUserExitLsGame:" + (userExitLsGamePushInfo !=
                                            null ? userExitLsGamePushInfo.toString() : "null"));
                                }
                                break;
                            // Team match result: parses straight from the ByteString; this and the
                            // next three team cases each wrap a different message type in
                            // LbsMatchEvent, so subscribers tell them apart by the payload.
                            case kPushTeamMatchResult: {
                                Logger.d("PushController", "kPushTeamMatchResult");
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Common.CTeamInitInfo cTeamInitInfo = Common.CTeamInitInfo.parseFrom(pushInfo
                                                .getExtraVal());
                                        Logger.d("PushController", "kPushTeamMatchResult:" + cTeamInitInfo
                                                .toString());
                                        EventBus.getDefault().post(new LbsMatchEvent(cTeamInitInfo));

                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack cTeamInitInfo error : ", e);
                                    }
                                }
                                break;
                            }
                            // Team join-game: same decode-and-wrap pattern as the team match
                            // result, with CTeamJoinGamePush as the payload.
                            case kPushTeamJoinGame: {
                                Logger.d("PushController", "kPushTeamJoinGame");
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Team.CTeamJoinGamePush cTeamJoinGamePush = Team.CTeamJoinGamePush.parseFrom
                                                (pushInfo.getExtraVal());
                                        Logger.d("PushController", "kPushTeamJoinGame:" + cTeamJoinGamePush
                                                .toString());
                                        EventBus.getDefault().post(new LbsMatchEvent(cTeamJoinGamePush));
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack CTeamJoinGamePush error : ", e);
                                    }
                                }
                                break;
                            }
                            // Leaving a team: the CLeaveTeamPush payload goes into LbsMatchEvent
                            // the same way.
                            case kPushLeaveTeam: {
                                Logger.d("PushController", "kPushLeaveTeam");
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Team.CLeaveTeamPush cLeaveTeamPush = Team.CLeaveTeamPush.parseFrom
                                                (pushInfo.getExtraVal());
                                        Logger.d("PushController", "kPushLeaveTeam:" + cLeaveTeamPush.toString());
                                        EventBus.getDefault().post(new LbsMatchEvent(cLeaveTeamPush));
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack CLeaveTeamPush error : ", e);
                                    }
                                }
                                break;
                            }
                            // Cancelled team invite: the same wrapping, with
                            // CancelInviteTeamPlayerPush as the payload.
                            case kPushCancelInviteTeamPlayer: {
                                Logger.d("PushController", "kPushCancelInviteTeamPlayer");
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Push.CancelInviteTeamPlayerPush cancelInviteTeamPlayerPush =
                                                Push.CancelInviteTeamPlayerPush.parseFrom(pushInfo.getExtraVal());
                                        Logger.d("PushController", "kPushCancelInviteTeamPlayer:" +
                                                cancelInviteTeamPlayerPush.toString());
                                        EventBus.getDefault().post(new LbsMatchEvent(cancelInviteTeamPlayerPush));
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack CancelInviteTeamPlayerPush error : ", e);
                                    }
                                }
                                break;
                            }
                            // Ranking rise: the raw bytes go to the cross-process event and its
                            // decoded value is logged, or "null".
                            case kPushRankingRise: {
                                Logger.d("PushController", "kPushRankingRise");
                                if (pushInfo.hasExtraVal()) {
                                    RankingRisePushInfoEvent rankingRisePushInfoEvent = new RankingRisePushInfoEvent
                                            (pushInfo.getExtraVal().toByteArray());
                                    InterProcessEventBus.getInstance().post(rankingRisePushInfoEvent);
                                    Push.RankingRisePushInfo rankingRisePushInfo =
                                            rankingRisePushInfoEvent.getRankingRisePushInfo();
                                    Logger.d("PushController", "kPushRankingRise:" + (rankingRisePushInfo != null
                                            ? rankingRisePushInfo.toString() : "null"));
                                }
                                break;
                            }

                            // Asset change: the payload is decoded and written on the background
                            // thread. With no hasExtraVal check, an absent field decodes to the
                            // default message, whose coin flag is false, so nothing is written.
                            case kPushUserAssetChange:
                                Logger.d("PushController", "kPushUserAssetChange");

                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Push.UserAssetChangePushInfo userAssetChangePushInfo = Push.UserAssetChangePushInfo.parseFrom(pushInfo.getExtraVal());
                                            // Only pushes with the game coin flag set touch the
                                            // wallet, and the pushed number replaces the stored
                                            // amount rather than being added to it; for example, a
                                            // stored 50 and a pushed 80 leave 80.
                                            if (userAssetChangePushInfo.getGameCoinFlag()) {
                                                WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                                                WalletModel walletInfo = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                                                // Creates a wallet row for the current user when
                                                // none exists yet, so the first coin push still gets
                                                // stored.
                                                if (walletInfo == null) {
                                                    walletInfo = new WalletModel();
                                                    walletInfo.userId = AccountManager.getInstance().getUserId2();
                                                }
                                                walletInfo.gameCoinNum = userAssetChangePushInfo.getGameCoinNum();
                                                walletDao.insertOrUpdate(walletInfo);
                                            }
                                        } catch (Exception e) {
                                            Logger.e("PushController", "unpack UserAssetChangePushInfo error : ", e);
                                        }
                                    }
                                });

                                break;
                            // Intimacy upgrade: posts the decoded message as an event, updates the
                            // shared intimacy manager with the friend uid and both intimacy
                            // values, then logs the message as JSON on a background thread.
                            case kPushIntimacyLevelUpgrade:
                                Logger.d("PushController", "intimacyLevelUpgradePush");
                                if (pushInfo.hasExtraVal()) {
                                    try {
                                        Recommend.IntimacyLevelUpgradePush intimacyLevelUpgradePush = Recommend
                                                .IntimacyLevelUpgradePush.parseFrom(pushInfo.getExtraVal());
                                        EventBus.getDefault().post(new IntimacyUpgradeEvent(intimacyLevelUpgradePush));

                                        FriendIntimacyManager.Companion.getInstance()
                                                .updateIntimacy(intimacyLevelUpgradePush.getFriendUid(),
                                                        intimacyLevelUpgradePush.getCommonIntimacyValue(),
                                                        intimacyLevelUpgradePush.getGameIntimacyValue());
                                        // The JSON conversion for the log runs through
                                        // ThreadPool.post, not on the UI thread.
                                        ThreadPool.post(() -> logIntimacyLevelUpgrade
                                                (intimacyLevelUpgradePush));
                                    } catch (Exception e) {
                                        Logger.e("PushController", "unpack IntimacyLevelUpgradePush error : ", e);
                                    }
                                }
                                break;
                            // Joining an arena team: with no hasExtraVal check, an absent payload
                            // decodes to a default message whose unset route is still posted.
                            case kPushJoinArenaTeamPush:
                                try {
                                    Team.ArenaTeamPush arenaTeamPush = Team.ArenaTeamPush.parseFrom(pushInfo
                                            .getExtraVal());
                                    if (arenaTeamPush != null) {
                                        Common.CArenaTeamRouteInfo routeInfo = arenaTeamPush.getRouteInfo();
                                        EventBus.getDefault().post(new ArenaTeamRouteEvent(routeInfo));
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    // A decode failure is only printed, so no route event is sent.
                                    e.printStackTrace();
                                }
                                break;
                            // Arena team change: a bare GameRoomEvent with no payload; subscribers
                            // reload what they need themselves.
                            case kPushArenaTeamPush:
                                EventBus.getDefault().post(new GameRoomEvent());
                                break;
                            // Arena team dismissed: a bare reset event, likewise with no payload.
                            case kPushDismissArenaTeam:
                                EventBus.getDefault().post(new GameRoomResetEvent());
                                break;

                            // Enum values with no case are ignored here, while filterPushCommand
                            // has already reported the package as handled.
                            default:
                                break;
                        }
                    }
                });
            }
            // Reached for every command-10 package once parsing succeeded, whether or not the push
            // number was recognised.
            return true;
        }
        // Any other command is left to the caller.
        return false;
    }

    /**
     * Converts the push to JSON with WebProtoUtil, passing false as the second argument, and logs
     * it at info level; it is called only from the background Runnable in the intimacy case.
     */
    private static void logIntimacyLevelUpgrade(Recommend.IntimacyLevelUpgradePush intimacyLevelUpgradePush) {
        Logger.i("PushController", "intimacyLevelUpgradePush content:" + WebProtoUtil.toJson
                (intimacyLevelUpgradePush, false));
    }
}
