/*
 * Dispatches server-pushed business commands that arrive as response packages. filterPushCommand
 * is the entry point: a package whose header command is 10 is parsed as an OnlinePushMsgInfo and
 * reported to NetworkTracer. It is then mapped to a Push.PushCmd and routed to chat, anchor-room,
 * friend, game-room, task or user-info code, mostly by posting EventBus events or starting network
 * refreshes. Friend updates run on ThreadPool against local database DAOs. Many room commands
 * carry a second protobuf in extraVal that is parsed again before use.
 */
package com.tencent.solromex.social.module.push;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.event.kaihei.AudioDirtyRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.FriendCreateRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.GameIdleKickPreEvent;
import com.tencent.solromex.social.core.event.kaihei.GameKickPlayerEvent;
import com.tencent.solromex.social.core.event.kaihei.GameUpdateEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.fm.FmSpeakingEvent;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager.RequestSource;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Base;
import solromex.Push;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OnlinePushHandler {

    private static final String logTag = OnlinePushHandler.class.getSimpleName();

    private static OnlinePushHandler instance;

    /**
     * Creates the single instance on first call. The private constructor stops other code from
     * making more.
     */
    public static OnlinePushHandler getInstance() {
        if (instance == null) {
            instance = new OnlinePushHandler();
        }
        return instance;
    }

    private OnlinePushHandler() {
    }

    /**
     * Despite its name, this method only passes toUid and a null second argument to
     * ChatMessageHelper.receiveMessages. Any effect on stored history comes from that helper.
     */
    public void clearChatHistory(long toUid) {
        ChatMessageHelper.receiveMessages(toUid, null);
    }

    /**
     * 过滤针对该回包的业务推送命令
     *
     * @param notifyPackage 推送命令数据
     * @return true:该回包中包含推送命令 false:该回包不是推送命令包
     */
    public boolean filterPushCommand(Base.RspPackage notifyPackage) {
        // Header command 10 marks a push package. Any other command returns false, so the caller
        // can treat the package as an ordinary response.
        if (notifyPackage.getBaseHeader().getCmd() == 10) {
            Push.OnlinePushMsgInfo pushMsgInfo = null;
            try {
                // A parse failure is logged and leaves pushMsgInfo null, which is handled just
                // below.
                pushMsgInfo = Push.OnlinePushMsgInfo.parseFrom(notifyPackage.getBody()
                        .toByteArray());
            } catch (Exception e) {
                Logger.e(logTag, "filterPushCommand, parse OnlinePushMsgInfo fail", e);
            }
            if (pushMsgInfo == null) {
                Logger.e(logTag, "filterPushCommand, OnlinePushMsgInfo is null");
                // This still returns true: a command-10 package counts as consumed even when its
                // body can't be read.
                return true;
            } else {
                // The raw numeric command is reported before mapping, so numbers the enum doesn't
                // know are traced too.
                NetworkTracer.reportPush(pushMsgInfo.getPushCmd());
                // forNumber returns null for a number the enum doesn't define. Such a package is
                // logged as "OnlinePush: null", skipped by the null check and still returns true.
                Push.PushCmd pushCmd = Push.PushCmd.forNumber(pushMsgInfo.getPushCmd());
                Logger.i(logTag, "OnlinePush: " + pushCmd);

                // 过滤push命令
                if (pushCmd != null) {
                    switch (pushCmd) {
                        case kPushHasNewMessage:
                        case kPushHasNewGroupMessage:
                            // Private and group message notices trigger the same
                            // receiveMessages(-1, null) call.
                            ChatMessageHelper.receiveMessages(-1, null);
                            break;
                        // kPushChatKickOut falls through to the FM cases, so it also posts an
                        // FmSpeakingEvent. Each event carries its own command number, which lets
                        // subscribers tell the five commands apart.
                        case kPushChatKickOut:
                        case kPushFmBeginSpeak:
                        case kPushFmEndSpeak:
                        case kPushFmHasNewSpeak:
                        case kPushFmKickSpeak:
                            EventBus.getDefault().post(new FmSpeakingEvent(pushCmd.getNumber()));
                            break;
                        // Both commands only make AnchorRoomManager re-request room data, with the
                        // argument true.
                        case kPushHasNewChatAction:
                        case kPushApplyForGame:
                            AnchorRoomManager.getInstance().postRoomDataRequest(true);
                            break;
                        case kPushInviteSpeaking:
                            EventBus.getDefault().post(new InviteMsgReceiveEvent(null,
                                    InviteMsgReceiveEvent.InviteEventType.ANCHOR_SPEAK));
                            break;
                        case kPushRejectInvite:
                            // extraInt is passed through as-is, and its meaning is up to
                            // onMicInviteRejected.
                            AnchorRoomManager.getInstance().onMicInviteRejected(pushMsgInfo.getExtraInt());
                            break;
                        case kPushNewFollow:
                            // A new follower triggers three steps: refresh the fans list of toUid,
                            // refetch the current user's info, then update the local follow and
                            // unread state on ThreadPool.
                            FriendManager.getFansListFromNet(pushMsgInfo.getToUid(), 1, null);
                            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), RequestSource.PUSH, null);
                            // extraInt is used as the uid key into the friend table below. It is
                            // copied into a final local so the Runnable can capture it.
                            final long uid = pushMsgInfo.getExtraInt();
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The friend DAO is fetched per current user id at run time,
                                    // so it follows whichever account is logged in when the task
                                    // runs.
                                    FriendInfoModel.FriendInfoDao dri = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
                                    FriendInfoModel model = dri.query(uid);
                                    // The follow list is refetched only when a local record exists
                                    // and has follow set. A missing record skips the refresh.
                                    if (model != null && model.follow) {
                                        FriendManager.getFollowListFromNet(-1, null);
                                    }
                                    // The unread table is treated as a single row: the first row
                                    // is reused, or a new one is made if the table is empty.
                                    FriendUnReadInfoModel.FriendUnReadInfoDao dao = DatabaseHelper.getFriendUnReadDao();
                                    List<FriendUnReadInfoModel> queryList = dao.queryAll();
                                    FriendUnReadInfoModel unReadInfoModel = null;
                                    if (queryList != null && queryList.size() > 0) {
                                        unReadInfoModel = queryList.get(0);
                                    }

                                    if (unReadInfoModel == null) {
                                        unReadInfoModel = new FriendUnReadInfoModel();
                                    }
                                    // The new-friend count is set to 1 instead of being
                                    // incremented, so three follows in a row still leave it at 1,
                                    // with the tab dot turned on.
                                    unReadInfoModel.newFriendsUnreadNum = 1;
                                    unReadInfoModel.tabUnreadDot = true;
                                    dao.insertOrUpdate(unReadInfoModel);
                                }
                            });
                            break;
                        case kPushUnfollow:
                            // Unfollow only edits local data. It clears the fans flag on the row
                            // for extraInt's uid, and no network refresh is started.
                            final long unfollowUid = pushMsgInfo.getExtraInt();
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    FriendInfoModel.FriendInfoDao dri = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
                                    FriendInfoModel model = dri.query(unfollowUid);
                                    // Nothing is written when the record is missing or already not
                                    // a fan.
                                    if (model != null && model.fans) {
                                        try {
                                            model.fans = false;
                                            dri.createOrUpdate(model);
                                        } catch (java.sql.SQLException e) {
                                            // A failed write is printed and dropped, so the row
                                            // keeps its old fans flag.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            break;
                        case kKickOut:
                            // extraInt is the uid handed to SocialUtil.kickOffline. It is logged
                            // at error level before the kick.
                            long kickoutUid = pushMsgInfo.getExtraInt();
                            Logger.e(logTag, "KickOffline - " + kickoutUid);
                            SocialUtil.kickOffline(kickoutUid);
                            break;
                        case kJoinGamePush: {
                            // The room cases below share one pattern. Without extraVal nothing
                            // happens. Otherwise extraVal is parsed as Room.GamePushMsgInfo, and a
                            // missing route info or a parse error is only logged.
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Room.GamePushMsgInfo infoPush1 = Room.GamePushMsgInfo.parseFrom(pushMsgInfo.getExtraVal()
                                            .toByteArray());
                                    if (infoPush1 != null&&infoPush1.hasRouteInfo()) {
                                        Logger.i(logTag, "wjywjy kJoinGamePush: " + infoPush1.toString());
                                        // A match-status event with arguments 0 and 3 is posted
                                        // only when RoomManager holds no route yet, so this push
                                        // is ignored while the client already has a room route.
                                        if (RoomManager.getInstance().getRouteInfo() == null) {
                                            EventBus.getDefault().post(new MatchStatusEvent(0, 3, infoPush1.getRouteInfo()));
                                        }
                                    } else {
                                        Logger.e(logTag, "unpack GamePushMsgInfo error : " + infoPush1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(logTag, "unpack GamePushMsgInfo error : " + e.getMessage());
                                }
                            }
                            break;
                        }

                        case kGameEventPush: {
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Room.GamePushMsgInfo infoPush1 = Room.GamePushMsgInfo.parseFrom(pushMsgInfo.getExtraVal()
                                            .toByteArray());
                                    if (infoPush1 != null&&infoPush1.hasRouteInfo()) {
                                        Logger.i(logTag, "kGameEventPush: " + infoPush1.toString());
                                        // Game updates are posted whatever room the client is in,
                                        // because no route comparison is made here.
                                        EventBus.getDefault().post(new GameUpdateEvent(infoPush1.getRouteInfo()));
                                    } else {
                                        Logger.e(logTag, "unpack GamePushMsgInfo error : " + infoPush1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(logTag, "unpack GamePushMsgInfo error : " + e.getMessage());
                                }
                            }
                            break;
                        }

                        case kGameKickPush: {
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Room.GamePushMsgInfo infoPush1 = Room.GamePushMsgInfo.parseFrom(pushMsgInfo.getExtraVal()
                                            .toByteArray());
                                    if (infoPush1 != null&&infoPush1.hasRouteInfo()) {
                                        Logger.i(logTag, "kGameEventPush: " + infoPush1.toString());
                                        // The kick applies only if the client holds no route or
                                        // the push names the current route. A kick for any other
                                        // room is dropped.
                                        if(RoomManager.getInstance().getRouteInfo()==null||RoomManager.getInstance().getRouteInfo().equals(infoPush1.getRouteInfo())) {//开黑信息为空的时候也发送
                                            String msg = "";
                                            // extraInt 1 selects the "kicked out of the room" text
                                            // and 2 the "kicked for inactivity" text. Any other
                                            // value posts the event with an empty message.
                                            if (pushMsgInfo.getExtraInt() == 1) {
                                                msg = "你已被踢出房间";

                                                // 记录用户被踢出的时间
                                                if(RoomManager.getInstance().getGameCore()!=null&&
                                                        RoomManager.getInstance().getGameCore().getRoomInfo()!=null&&
                                                        RoomManager.getInstance().getGameCore().getRoomInfo().isVipRoom()) {
                                                    // The kick time is saved for VIP rooms only, in
                                                    // whole seconds cast to int and keyed by room id.
                                                    // Each null check guards a game core or room info
                                                    // that may not exist yet.
                                                    KaiheiRoomUtils.saveKickTime(infoPush1.getRouteInfo().getRoomId(), (int) (System.currentTimeMillis() / 1000));
                                                }
                                            } else if (pushMsgInfo.getExtraInt() == 2) {
                                                msg = "你长时间没有任何操作，已被系统踢出房间";
                                            }
                                            EventBus.getDefault().post(new GameKickPlayerEvent(infoPush1.getRouteInfo(), msg));
                                        }
                                    } else {
                                        Logger.e(logTag, "unpack GamePushMsgInfo error : " + infoPush1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(logTag, "unpack GamePushMsgInfo error : " + e.getMessage());
                                }
                            }
                            break;
                        }
                        // The pre-kick warning follows the same route rule as the kick case and
                        // passes extraInt as the event's second argument.
                        case kPushPreKick: {
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Room.GamePushMsgInfo infoPush1 = Room.GamePushMsgInfo.parseFrom(pushMsgInfo.getExtraVal()
                                            .toByteArray());
                                    if (infoPush1 != null&&infoPush1.hasRouteInfo()) {
                                        Logger.i(logTag, "kGameEventPush: " + infoPush1.toString());
                                        if(RoomManager.getInstance().getRouteInfo()==null||RoomManager.getInstance().getRouteInfo().equals(infoPush1.getRouteInfo()))     //开黑信息为空的时候也发送
                                            EventBus.getDefault().post(new GameIdleKickPreEvent(infoPush1.getRouteInfo(), pushMsgInfo.getExtraInt()));
                                    } else {
                                        Logger.e(logTag, "unpack GamePushMsgInfo error : " + infoPush1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(logTag, "unpack GamePushMsgInfo error : " + e.getMessage());
                                }
                            }
                            break;
                        }
                        // Dismissal reuses GameKickPlayerEvent with a fixed "team dissolved after
                        // inactivity" text, under the same route rule.
                        case kPushDismissRoom: {
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Room.GamePushMsgInfo infoPush1 = Room.GamePushMsgInfo.parseFrom(pushMsgInfo.getExtraVal()
                                            .toByteArray());
                                    if (infoPush1 != null&&infoPush1.hasRouteInfo()) {
                                        Logger.i(logTag, "kDismissRoom: " + infoPush1.toString());
                                        if(RoomManager.getInstance().getRouteInfo()==null||RoomManager.getInstance().getRouteInfo().equals(infoPush1.getRouteInfo()))     //开黑信息为空的时候也发送
                                            EventBus.getDefault().post(new GameKickPlayerEvent(infoPush1.getRouteInfo(), "长时间没有操作，队伍自动解散"));
                                    } else {
                                        Logger.e(logTag, "unpack kDismissRoom error : " + infoPush1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e(logTag, "unpack kDismissRoom error : " + e.getMessage());
                                }
                            }
                            break;
                        }
                        case kPushFriendsCreateGameRoom: {
                            //好友开黑开房
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    // Unlike the room cases, this payload is parsed as
                                    // Push.OnlineUserInfo.
                                    Push.OnlineUserInfo info = Push.OnlineUserInfo.parseFrom(pushMsgInfo.getExtraVal().toByteArray());
                                    // Only the presence of route info is checked. The posted event
                                    // carries no data, so subscribers get no room details from it.
                                    if (info != null&&info.hasRouteInfo()) {
                                        EventBus.getDefault().post(new FriendCreateRoomEvent());
                                    } else {
                                        Logger.e(logTag, "unpack onlineUserInfo error : " + info);
                                    }
                                } catch (Exception e) {
                                    Logger.e(logTag, "unpack onlineUserInfo error : " + e.getMessage(), e);
                                }
                            }
                            break;
                        }
                        case kPushUserTaskNew://拉取任务列表
                            TaskProtocolUtil.getTaskListRequest(null);
                            break;
                        // A medal change triggers the same fetch of the current user's info as a
                        // new follow, with source PUSH.
                        case kPushUserMedalNew:
                            // 勋章刷新
                            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), RequestSource.PUSH, null);
                            break;

                        // The call is the same user-info fetch, and only the source GM_GET_LOG
                        // differs.
                        case kPushUploadLog:
                            //让后台拉取Log
                            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), RequestSource.GM_GET_LOG, null);
                            break;

                        case kPushAudioDirtyWords:{
                            //房间语音有违禁词汇
                            if (pushMsgInfo.hasExtraVal()) {
                                try {
                                    Push.AudioDirtyWordsInfo info = Push.AudioDirtyWordsInfo.parseFrom(pushMsgInfo.getExtraVal().toByteArray());
                                    // The event is posted only when a room id is present. A parse
                                    // error is logged together with the exception.
                                    if (info != null &&info.hasRoomId()) {
                                        String roomId = info.getRoomId();
                                        EventBus.getDefault().post(new AudioDirtyRoomEvent(roomId));
                                    }
                                } catch (Exception e) {
                                    Logger.e(logTag, "unpack AudioDirtyWordsInfo error : ", e);
                                }
                            }
                        }
                            // This break sits after the case block's closing brace, and it still
                            // ends the case.
                            break;
                    }
                }
            }
            // Any command-10 package returns true, whether or not its command was known or
            // handled.
            return true;
        }
        return false;
    }
}
