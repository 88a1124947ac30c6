/*
 * Static helpers that decide how the user enters, creates, leaves or invites others to Kaihei
 * rooms and anchor rooms, and that map the server's replies to toasts, dialogs and callbacks. Most
 * entry points run the same chain: local guards such as account, platform, version and kick
 * cooldown; then prepareEnterRoom, which inspects RoomManager, AnchorRoomManager and
 * SingleBattleRoomManager; then a protocol request whose listener finishes the flow.
 * prepareEnterRoom ends by calling onProceed, onSameRoom or onCancel on a RoomActionCallback,
 * often only after a confirmation dialog and an exit request, and in some states it calls none of
 * them. Dialogs go through an AlertDialogShower, and each *Default variant passes the shared
 * defaultDialogShower. Shared state lives in the static hostClosedRoom flag and in per-user
 * SharedPreferences keys that record kick times.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.InviteOnePlayerChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.InviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.RefuseInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateChatGameRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateChatGameRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.SendGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.InviteGangupRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.JoinRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.HomePageProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.MatchProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.BanCountdown;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.fm.FmChatManager;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.fm.FmRoomEvent;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.home.event.OnlinePlayerJoinRoomErrorEvent;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.SMobaQuickMatchFragment;
import com.tencent.solromex.social.module.kaihei.CreateGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomFragment;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomHelper;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.notice.NoticeActionEvent;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Cmatch;
import solromex.Common;
import solromex.Fm;
import solromex.FmConfOuterClass;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Match;
import solromex.Message;
import solromex.Profile;
import solromex.Room;
import solromex.RoomProxy;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members; every method reads the singleton managers directly, so results depend
 * on whatever room, account and audio state those managers hold at the moment of the call.
 */
public class RoomUtils
{

    /**
     * checkKaiheiAvailable returns true at once when this is true, skipping every role, platform
     * and level check; as a compile-time false constant, that branch does not run.
     */
    public static final boolean SKIP_ACCOUNT_CHECK = false;

    /**
     * 为 true 时进房失败不再提示“房主刚刚关了房间”
     */
    public static boolean hostClosedRoom;

    /**
     * Same as sendInviteWithSource with source and chatRoomId both 0; isOkNext is passed on as
     * needGotoChat, which is only used when the user is not yet in a room and the create page is
     * opened.
     */
    public static void sendInvite(BaseFragmentActivity fragmentActivity, int fromType, long uid, long gropId, Profile.InviteType inviteType, boolean isOkNext, JoinRoomCallback callback)
    {
        sendInviteWithSource(fragmentActivity, fromType, uid, gropId, inviteType, isOkNext, 0, 0, callback);
    }

    /**
     * 发送邀请的回调
     */
    public interface JoinRoomCallback
    {

        /**
         * Called once the invite message has been built and just before the request goes out; it
         * is not called when a guard returns early or when the user has no current room.
         */
        void onReady();

        /**
         * Receives the server error code and message for every failed invite request except code
         * 111001, which is reported through onSkipped instead.
         */
        void onFailed(int resultCode, String errormsg);

        /**
         * Called after a successful send and also for error code 111001. In the game-chat branch,
         * if the user has already left that chat, the method returns after onReady with neither
         * this nor onFailed being called.
         */
        void onSkipped();
    }

    /**
     * 发送开黑邀请；当前不在开黑房间时先进入创建房间页
     *
     * @param fragmentActivity Activity
     * @param fromType         开黑房间来源
     */
    public static void sendInviteWithSource(BaseFragmentActivity fragmentActivity, int fromType, long uid, long gropId, Profile.InviteType inviteType, boolean needGotoChat, int source, int chatRoomId, JoinRoomCallback callback)
    {
        // isCreate is true here. When the check fails it has already shown its own toast or
        // dialog, and the method returns without calling any method of callback.
        if (!checkKaiheiAvailable(fragmentActivity, true))
        {
            return;
        }

        // The cross-platform check runs only for a real target uid on friend or group-stranger
        // invites. Both users come from the local cache, so if either record is missing the check
        // is skipped and the invite goes ahead.
        if (uid > 0 && (inviteType == Profile.InviteType.kInviteTypeFriend || inviteType == Profile.InviteType.kInviteTypeGroupStranger))
        {
            AllUserInfoModel mine = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(uid);

            if (mine != null && model != null)
            {
                // A gamePlatform of 0 or less on the target is read as having no game role, and
                // the invite stops with a toast.
                if (model.gamePlatform <= 0)
                {
                    CustomToastView.showToastView("对方还没有创建游戏角色，无法一起开黑");
                    return;
                }

                // An exclusive-or on ConfigUtil.isQqPlatform: the invite is blocked only when
                // exactly one side is on a platform that check accepts, so two accepted platforms
                // or two rejected ones both pass.
                if ((ConfigUtil.isQqPlatform(mine.gamePlatform) && !ConfigUtil.isQqPlatform(model.gamePlatform))
                        || (!ConfigUtil.isQqPlatform(mine.gamePlatform) && ConfigUtil.isQqPlatform(model.gamePlatform)) )
                {
                    CustomToastView.showToastView("微信号和QQ号用户无法一起开黑");
                    return;
                }
            }
        }

        // The user counts as being in a Kaihei room only when both the route info and the game
        // core are present; if either is missing, control goes to the create-room path in the else
        // branch.
        if (RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance().getGameCore() != null)
        {

            // fromType 2 and 3 are the same values that toInviteFrom maps to kInviteFromMessage,
            // so this event is tracked only for invites that come from a message window.
            if (fromType == 2 || fromType == 3)
            {
                MtaReporter.trackCustomEvent("chat_window_kaihei_send");
            }

            RoomInfo roomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();

            // These fields are copied from the live room snapshot at send time; a later change to
            // the room does not alter an invite already built.
            int gameMode = roomInfo.gameMode;
            long room_hostUid = roomInfo.getHostUid();
            String sologan = roomInfo.getRoomSologan();
            ArrayList<Integer> bigGradeList = roomInfo.bigGradeList;
            int isVipRoom = roomInfo.isVipRoom() ? 1 : 0;
            int smobaRoomType = roomInfo.smobaRoomType.getNumber();
            Common.ExpertInfo expertInfo = roomInfo.expertState.expertInfo;
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // If the sender's own cached info is missing, 0 is sent as the area.
            int gamePlatform = model != null ? model.gamePlatform : 0;

            // The message is built once and reused by both branches below, both for the request
            // and for the local copy written into the chat.
            Message.InviteSmobaMsg inviteSmobaMsg = Message.InviteSmobaMsg.newBuilder()
                    .setRouteInfo(RoomManager.getInstance().getRouteInfo2())
                    .addAllBigGradeList(bigGradeList)
                    .setGameMode(gameMode)
                    .setArea(gamePlatform)
                    .setInviteContent(sologan)
                    .setInviteType(inviteType.getNumber())
                    .setGroupId(gropId)
                    .setVipRoom(isVipRoom)
                    .setHostUid(room_hostUid)
                    .setSmobaRoomType(smobaRoomType)
                    .setExpertInfo(expertInfo)
                    .build();

            // onReady fires before the network request, so callers can change their UI before the
            // outcome is known.
            callback.onReady();

            // toInviteFrom returns null for any fromType it does not map; from is only used by the
            // inviteGangUpRequest branch below.
            Profile.InviteFrom from = toInviteFrom(fromType);

            if (inviteType == Profile.InviteType.kInviteTypeGameChat) // 在游戏聊天室发开黑邀请
            {
                // The game id used for the room check comes from the model built out of the
                // invite, so the check applies to the chat that message targets.
                FMChatModel chatModel = HomePageChatManager.getInstance().createInviteMessage(inviteSmobaMsg);
                boolean inGameChat = HomePageChatManager.getInstance().isInGameChat(chatModel.gameId); // 检查房间
                // Leaving quietly here means the callback has already had onReady and gets nothing
                // more.
                if (!inGameChat)
                {
                    Logger.e("RoomUtils", "skip doSendAnchorMsgActual,has already leave room:" + chatModel.gameId);
                    return;
                }

                HomePageProtocolUtil.sendHomePageChatMsg(chatModel.gameId, chatModel.fmMessageType, chatModel.getChatMsgContent(), new IResultListener<SendGameChatMsgRequestBase.ResponseInfo>()
                {
                    @Override
                    public void onSuccess(SendGameChatMsgRequestBase.ResponseInfo responseInfo)
                    {
                        // The state is marked SUCCESS first, then the text may be replaced with
                        // the filtered version from the server.
                        chatModel.state = BaseChatModel.State.SUCCESS.ordinal();
                        // Replacement happens only when the server flags the text (dirty flag 1)
                        // and also returns a filtered text; the control characters are stripped
                        // from it before it is stored on the model.
                        if (responseInfo != null && responseInfo.response != null && responseInfo.response.getDirtyFlag() == 1 && responseInfo.response.hasFilteredText())
                        {
                            String filteredText = responseInfo.response.getFilteredText();
                            chatModel.text = Utils.replaceControlUniCode(filteredText);

                            // Only fmMessageType 1 has its message content rebuilt with the
                            // filtered text; for other types only chatModel.text changes and the
                            // content stays as sent.
                            if (chatModel.getChatMsgContent() != null && chatModel.fmMessageType == 1) // 文本消息换成过滤后的文本
                            {
                                Message.MsgContent chatMsgContent = chatModel.getChatMsgContent();
                                Message.MsgContent newChatMsgContent =
                                        Message.MsgContent.newBuilder(chatMsgContent).setTextMsg(Message.TextMsg.newBuilder(chatMsgContent
                                                .getTextMsg()).setText(filteredText).build()).build();
                                chatModel.setNewChatMsgContent(newChatMsgContent);
                            }
                        }
                        // The message is added to the local list only after a success; on error it
                        // is marked failed instead.
                        HomePageChatManager.getInstance().addMessage(chatModel);

                        callback.onSkipped();
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        HomePageChatManager.getInstance().markMessageFailed(chatModel);
                        // 111001 is passed to the caller as onSkipped, but the local message has
                        // already been marked failed just above.
                        if (errorCode == 111001)
                        {
                            callback.onSkipped();
                        } else
                        {
                            callback.onFailed(errorCode, message);
                        }
                    }
                });
            } else
            {
                // The non-game-chat path sends the invite through the profile protocol, passing
                // the mapped InviteFrom, the group id, the target uid and the FM chat room id.
                ProfileProtocolUtil.inviteGangUpRequest(inviteSmobaMsg, inviteType, from, gropId, uid, chatRoomId, new IResultListener<InviteGangupRequest.ResponseInfo>()
                {
                    @Override
                    public void onSuccess(InviteGangupRequest.ResponseInfo responseInfo)
                    {
                        // After success a local record is written only for friend, group and FM
                        // invites; other invite types, such as group stranger, get no local
                        // message, but onSkipped still fires.
                        switch (inviteType)
                        {
                            case kInviteTypeFriend:
                            case kInviteTypeGroup:
                            {
                                // The first argument is 1 for a group invite and 0 for a friend
                                // invite; the message ids come from the server reply, so the local
                                // copy matches the server's record.
                                ChatMessageSender.sendSmobaInviteToMessage(inviteType == Profile.InviteType.kInviteTypeGroup ? 1 : 0, uid, responseInfo.response.getRecvMsgId(), responseInfo.response.getGroupMsgId(), inviteSmobaMsg);
                                break;
                            }

                            case kInviteTypeFm:
                            {
                                // FM invites are handed to FmChatManager with the source and
                                // chatRoomId from the caller.
                                FmChatManager.handleInviteSmoba(source, chatRoomId, inviteSmobaMsg);
                                break;
                            }
                        }
                        callback.onSkipped();
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        // The same 111001 rule as in the game-chat branch: that code counts as
                        // skipped, and any other code is passed to onFailed.
                        if (errorCode == 111001)
                        {
                            callback.onSkipped();
                        } else
                        {
                            callback.onFailed(errorCode, message);
                        }
                    }
                });
            }

        } else
        {
            // With no current Kaihei room, the flow first makes sure no other room blocks entry
            // (inviteJoin false, source SMOBA, entityId uid), then opens the create page. On this
            // path no method of callback is called.
            prepareEnterRoomDefault(fragmentActivity, false, MatchSource.SMOBA, uid, null, false, 0, new
                    RoomActionCallback()
                    {
                        @Override
                        public void onProceed()
                        {
                            // The bundle carries every invite parameter to CreateGameRoomFragment
                            // under fixed keys, so renaming a key here means changing the reader
                            // in that fragment too.
                            Bundle bundle = new Bundle();
                            bundle.putInt("source_from", fromType);
                            bundle.putInt("invite_type", inviteType.getNumber());
                            bundle.putLong("uid", uid);
                            bundle.putLong("groupId", gropId);
                            bundle.putBoolean("need_goto_chat", needGotoChat);
                            // source is stored under fm_chat_zone_id and chatRoomId under
                            // fm_chat_room_id.
                            bundle.putInt("fm_chat_zone_id", source);
                            bundle.putInt("fm_chat_room_id", chatRoomId);
                            if (fromType == 2 || fromType == 3)
                            {
                                bundle.putString("mta_stat_name", "chat_window_kaihei_create");
                            }
                            fragmentActivity.startFragment(new CreateGameRoomFragment(), bundle, true, 4, true
                            ); // 进入房间
                        }

                        @Override
                        public void onSameRoom()
                        {
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    }
            );
        }

    }



    /**
     * Checks run in a fixed order and stop at the first failure with a toast: null info, then the
     * same room as the current one (which returns true at once and skips every later check), room
     * status 2, a two-player cap for expert info with teaching type 1, a coin check for room type
     * 3, and finally the per-mode player limit. Example: maxPlayer 5 and playerNum 5 gives false
     * with the full toast.
     */
    public static boolean canJoinSmobaRoom(RoomProxy.SmobaRoomInfo smobaRoomInfo)
    {
        if (smobaRoomInfo == null)
        {
            CustomToastView.showErrorToastView("房间信息为空");
            return false;
        }

        // 检测房间是否为当前房间
        if (RoomManager.getInstance().getRouteInfo2() != null &&
                RoomManager.getInstance().getRouteInfo2().getRoomId() == smobaRoomInfo.getRouteInfo().getRoomId())
        {
            return true;
        }

        // Status 2 is the state the toast describes as in game.
        if (smobaRoomInfo.getRoomStatus() == 2)
        {
            CustomToastView.showErrorToastView("该房间正在游戏中，无法加入");
            return false;
        }

        // 带教类型的大神房最多两人
        if (smobaRoomInfo.hasExpertInfo() && smobaRoomInfo.getExpertInfo().getTeachingType() == 1 && smobaRoomInfo.getPlayerNum() >= 2)
        {
            CustomToastView.showErrorToastView("该房间人数已满，无法加入");
            return false;
        }

        // 大神房需要足够的乐贝
        if (smobaRoomInfo.hasExpertInfo() && smobaRoomInfo.getSmobaRoomType() == 3) {
            if (!ExpertRoomHelper.INSTANCE.hasGameCoin(smobaRoomInfo.getExpertInfo().getGameCoin())) {
                CustomToastView.showToastView("乐贝余额不足，无法加入房间");
                return false;
            }
        }

        //检查人数是否已满
        SmobaConf.SmobaGangUpConf smobaGangUpConf = ConfigUtil.getGangUpConfByMode(smobaRoomInfo.getGameMode());
        // With no config for the game mode the capacity check is skipped and the room is treated
        // as joinable.
        if (smobaGangUpConf != null)
        {
            int maxPlayerNum = smobaGangUpConf.getMaxPlayer();
            if (smobaRoomInfo.getPlayerNum() >= maxPlayerNum)
            {
                CustomToastView.showErrorToastView("该房间人数已满，无法加入");
                return false;
            }
        }

        return true;
    }

    /**
     * Same order as canJoinSmobaRoom, but it counts players from the player info list, has no
     * teaching-type check, and checks capacity before coins, so a full expert room shows the full
     * toast rather than the coin toast.
     */
    public static boolean canJoinRoom(Room.RoomInfo roomInfo)
    {
        if (roomInfo == null)
        {
            CustomToastView.showErrorToastView("房间信息为空");
            return false;
        }

        // 检测房间是否为当前房间
        if (RoomManager.getInstance().getRouteInfo2() != null &&
                RoomManager.getInstance().getRouteInfo2().getRoomId() == roomInfo.getRouteInfo().getRoomId())
        {
            return true;
        }

        if (roomInfo.getRoomStatus() == 2)
        {
            CustomToastView.showErrorToastView("该房间正在游戏中，无法加入");
            return false;
        }

        //检查人数是否已满
        SmobaConf.SmobaGangUpConf smobaGangUpConf = ConfigUtil.getGangUpConfByMode(roomInfo.getGameMode());
        if (smobaGangUpConf != null)
        {
            int maxPlayerNum = smobaGangUpConf.getMaxPlayer();
            if (roomInfo.getPlayerInfoListCount() >= maxPlayerNum)
            {
                CustomToastView.showErrorToastView("该房间人数已满，无法加入");
                return false;
            }
        }

        // 大神房需要足够的乐贝
        if (roomInfo.hasExpertInfo() && roomInfo.getSmobaRoomType() == 3) {
            if (!ExpertRoomHelper.INSTANCE.hasGameCoin(roomInfo.getExpertInfo().getGameCoin())) {
                CustomToastView.showToastView("乐贝余额不足，无法加入房间");
                return false;
            }
        }

        return true;
    }

    // 使用默认弹窗
    public static void joinSmobaInviteDefault(BaseFragmentActivity baseFragmentActivity, int inviteFromType, long inviteUid, long roomNo, int uiStatusTypeForReport, Common.RouteInfo routeInfo, int gameMode, RequestErrorListener requestErrorListener)
    {
        joinSmobaInvite(baseFragmentActivity, inviteFromType, inviteUid, roomNo, uiStatusTypeForReport, routeInfo, gameMode, requestErrorListener, defaultDialogShower);
    }

    /**
     * Guards run in order, and each failure reports a distinct local code to errorListener: -9000
     * platform mismatch, -1000 account check, -2000 version too low, -4000 missing data, -3000
     * kick cooldown, -5000 cancelled by prepareEnterRoom. A double click returns before all of
     * them without any report.
     */
    public static void joinSmobaInvite(BaseFragmentActivity activity, int joinFroms, long uid, long roomId,
                                          int matchStatusTypeForMTAReport, Common.RouteInfo routeInfo, int gameMode,
                                          RequestErrorListener errorListener, AlertDialogShower alertDialogShower)
    {
        // A repeated tap inside the double-click window is dropped with no toast and no
        // errorListener call.
        if (NoDoubleClickUtils.isDoubleClick())
        {
            return;
        }

        Logger.i("RoomUtils", "joinSmobaInvite joinFroms= " + joinFroms
                + ", inviteSenderUid= " + uid + ", roomPlayerUid= "
                + roomId + ", matchStatusType= " + matchStatusTypeForMTAReport + ", gameMode= " + gameMode
                + ", routeInfo= " + routeInfo);

        if (roomId > 0)
        {
            // The value named roomId is looked up here as a user in UserInfoManager; the check
            // only runs when that user is cached with both a platform and a partition set.
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(roomId);
            if (model != null && model.gamePlatform > 0 && model.gamePartition > 0)
            {
                int loginPlatform = ApolloJniUtil.getLoginPlatformWithCache();
                // Login platforms 1 and 257 both set wechatLogin. Example: loginPlatform 257 and a
                // target whose platform passes ConfigUtil.isQqPlatform gives a mismatch, a toast
                // and code -9000.
                boolean wechatLogin = loginPlatform == 1 || loginPlatform == 257;
                if ((wechatLogin && ConfigUtil.isQqPlatform(model.gamePlatform))
                        || (!wechatLogin && !ConfigUtil.isQqPlatform(model.gamePlatform)))
                {
                    CustomToastView.showToastView("微信号和QQ号用户无法一起开黑");
                    if (errorListener != null)
                    {
                        errorListener.onRequestError(-9000, "platform not equal");
                    }
                    return;
                }
            }
        }

        // isCreate is false, so the account check is run in its join form.
        if (!checkKaiheiAvailable(activity, false))
        {
            if (errorListener != null)
            {
                errorListener.onRequestError(-1000, "checkKaiheiAvaliable fail");
            }
            return;
        }

        // The mode version check runs before the user data is read, so an old build gets the
        // update dialog even when the cached user info is missing.
        if (ConfigUtil.isGangUpUpgradeNeeded(gameMode))
        {
            UpdateUtil.showVersionTooLowDialog(activity, "当前版本不支持该模式噢，快更新新版本吧！");

            Logger.e("RoomUtils", "joinSmobaInvite but version too low for gameMode " + gameMode
                    + ", joinFroms = " + joinFroms + ", routeInfo = " + routeInfo);
            if (errorListener != null)
            {
                errorListener.onRequestError(-2000, "version too low");
            }
            return;
        }

        final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance()
                .getUserId2());

        // Both the user's own cached role and the target route are needed to build the join
        // request below.
        if (userInfoModel == null || routeInfo == null)
        {
            CustomToastView.showErrorToastView("");
            if (errorListener != null)
            {
                errorListener.onRequestError(-4000, "data error");
            }
            return;
        }

        // 被踢出后3分钟内不能进入该大神房间
        int cooldown = getKickCooldownRemaining(routeInfo.getRoomId());
        if (cooldown > 0)
        {
            CustomToastView.showToastView("暂时无法加入该大神房间，请稍候再试(" + cooldown + "");
            if (errorListener != null)
            {
                errorListener.onRequestError(-3000, "vip room fail");
            }
            return;
        }

        // inviteJoin is true and entityId is the target room id, so if the user is already in that
        // room prepareEnterRoom only brings its page forward and calls the empty onSameRoom below.
        prepareEnterRoom(activity, true, MatchSource.SMOBA, routeInfo.getRoomId(), null, false, gameMode, new RoomActionCallback()
        {
            @Override
            public void onProceed()
            {
                // MatchStatusEvent moves through step 1 before the join, 2 on success and 6 on
                // failure, each tagged with matchStatusTypeForMTAReport.
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(matchStatusTypeForMTAReport, 1));
                // The role is built from the user's cached platform and partition; this same role
                // is reused if the join has to be retried after leaving another room.
                GameRoleInfoOuterClass.GameRoleId gameRoleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                        .setUid(AccountManager.getInstance().getUserId2())
                        .setArea(userInfoModel.gamePlatform)
                        .setPartition(userInfoModel.gamePartition)
                        .build(); // 默认区服
                // The mic state is read at this moment through getMicStatus, so a later mic toggle
                // does not affect this join.
                RoomProtocolUtil.joinRoom(routeInfo, "", joinFroms, uid, gameRoleId, getMicStatus(), new IResultListener<JoinRoomRequest.ResponseInfo>()
                {
                    @Override
                    public void onSuccess(JoinRoomRequest.ResponseInfo responseInfo)
                    {
                        // Only the success path hides the full-screen loading here; the 112/900005
                        // path leaves it to showLeaveRoomThenJoinDialog and the flows it starts.
                        activity.hideFullScreenLoading();
                        InterProcessEventBus.getInstance().post(new MatchStatusEvent(matchStatusTypeForMTAReport, 2));
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        InterProcessEventBus.getInstance().post(new MatchStatusEvent(matchStatusTypeForMTAReport, 6, errorCode, message));
                        // 112 and 900005 are the codes the trace message describes as already in a
                        // room or in a game; the user is then asked to leave and join again, and
                        // errorListener is not called on this path.
                        if (errorCode == 112 || errorCode == 900005)
                        {
                            TraceLogger.e(3, "加入房间时提示已经在房间中或者游戏中 - " + errorCode);
                            showLeaveRoomThenJoinDialog(activity, routeInfo, joinFroms, uid, matchStatusTypeForMTAReport, gameRoleId, errorListener);
                        } else if (errorCode == 900029)
                        {
                            UpdateUtil.showVersionTooLowDialog(activity, "当前版本不支持该模式噢，快更新新版本吧！");
                            Logger.e("RoomUtils", "extraProtect joinSmobaInvite but version too low for gameMode " + gameMode
                                    + ", joinFroms = " + joinFroms + ", routeInfo = " + String.valueOf(routeInfo));
                        } else
                        {
                            // Every other code shows the server's message and passes the code on
                            // unchanged.
                            CustomToastView.showToastView(message);
                            if (errorListener != null)
                            {
                                errorListener.onRequestError(errorCode, message);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel()
            {
                // Cancelling the exit dialog, or a failed exit request, is reported as -5000.
                if (errorListener != null)
                {
                    errorListener.onRequestError(-5000, "checkStatusWhenJoinOrCreate fail");
                }
            }

            // Left empty: when the user is already in the target room, errorListener gets no call.
            @Override
            public void onSameRoom()
            {
            }
        }, alertDialogShower);
    }

    /**
     * 检查当前游戏账号是否满足开黑条件，不满足时给出提示
     */
    public static boolean checkKaiheiAvailable(BaseFragmentActivity activity, boolean isCreate)
    {
        // The constant is false, so the real checks below always run.
        if (SKIP_ACCOUNT_CHECK)
        {
            return true;
        }

        // If the user's own cached info is missing, no check applies and the method returns true.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (allUserInfoModel != null)
        {
            // 未创建游戏角色
            if (allUserInfoModel.gamePlatform <= 0 || allUserInfoModel.gamePartition <= 0)
            {
                CustomToastView.showErrorToastView("你当前的账号没有创建游戏角色，请创建游戏角色后再" + (isCreate ? "" : "") + "");
                return false;
            }

            // A role passes only if ConfigUtil.isWechatPlatform accepts its platform and its
            // gameLevel is 6 or more; failing either rule sends it to the search for another
            // qualifying role on the account.
            if (!ConfigUtil.isWechatPlatform(allUserInfoModel.gamePlatform) || allUserInfoModel.gameLevel < 6)
            {
                // With no qualifying role anywhere, a dialog gives the reason and the method
                // returns false without offering a switch.
                if (!hasQualifiedGameRole())
                {
                    String msg = "";
                    // The two branches cover the cases where exactly one rule fails; when both
                    // fail, neither branch sets msg.
                    if (allUserInfoModel.gameLevel < 6 && ConfigUtil.isWechatPlatform(allUserInfoModel.gamePlatform))
                    {
                        msg = String.format("你的游戏账号低于六级，无法%s开黑房间", isCreate ? "" : "");
                    } else if (allUserInfoModel.gameLevel >= 6 && !ConfigUtil.isWechatPlatform(allUserInfoModel.gamePlatform))
                    {
                        msg = String.format("你的游戏账号是苹果区，无法%s开黑房间", isCreate ? "" : "");
                    }
                    new ApolloDialog.Builder(activity).setTitle("无法成功操作，原因是：")
                            .setMessage(msg)
                            .setPositiveButton("", new OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }).create().show();
                    return false;
                }

                // The account does have a qualifying role, so a switch is offered and false is
                // returned. If activity is null, this block is skipped and the method returns
                // true.
                if (activity != null)
                {
                    OnClickListener okOnClickListener = new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirming opens ChangeAccountDialog for the current cached account;
                            // the negative listener passed below is null.
                            new ChangeAccountDialog.Builder(activity).setAccount(allUserInfoModel).build().show();
                        }

                    };

                    showChangeAccountTipDefault(activity, allUserInfoModel, okOnClickListener, null);

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The message is chosen in three steps: both rules failing, then only the platform failing,
     * then, in every other case, the low level alone. checkKaiheiAvailable calls it only when at
     * least one rule fails, so the last branch means a level below 6 on an accepted platform.
     */
    public static void showChangeAccountTip(BaseFragmentActivity activity, AllUserInfoModel model, DialogInterface
            .OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, AlertDialogShower
            alertDialogShower)
    {
        String title = "";
        String msg = "";
        Logger.i("tipToChangeAccount",
                String.format("uid_area_partition:%d_%d_%d  allUserInfoModel.gameLevel:%d allUserInfoModel.gamePlatform:%d", model.uid, model.areaCode,
                        model.gamePartition, model.gameLevel, model.gamePlatform));

        // Example: gameLevel 4 on a platform that isWechatPlatform rejects matches this first
        // branch, so the combined message is shown, not the platform-only one.
        if (model.gameLevel < 6 && !ConfigUtil.isWechatPlatform(model.gamePlatform))
        {
            msg = "当前游戏账号是苹果区且不满6级，是否切换为满足条件的游戏账号？";
            Logger.i("tipToChangeAccount", "wrong gamePlatform and level too low");
        } else if (!ConfigUtil.isWechatPlatform(model.gamePlatform))
        {
            msg = "当前游戏帐号是苹果区，是否切换为安卓的游戏账号？";
            Logger.i("tipToChangeAccount", "wrong gamePlatform");
        } else
        {
            msg = "当前游戏账号不满6级，是否切换为6级以上的游戏账号？";
            Logger.i("tipToChangeAccount", "level too low");
        }


        // isCancelable is false; the dialog is shown through the given shower, so callers can
        // replace how it is presented.
        alertDialogShower.showAlert(activity, title, false, msg, "", positiveListener, "", negativeListener);
    }

    /**
     * A public, non-final static field, so assigning a new shower here changes the dialogs of
     * every *Default method and of the code paths that pass it explicitly.
     */
    public static AlertDialogShower defaultDialogShower = new AlertDialogShower()
    {
        @Override
        public void showAlert(Context context, String title, boolean isCancelable, String msg, String buttonPositive,
                OnClickListener positiveListener, String buttonNegative, OnClickListener negativeListener)
        {
            // The isCancelable flag goes in with the title; positive and negative listeners may be
            // null, as in checkKaiheiAvailable.
            ApolloDialog.Builder builder = new ApolloDialog.Builder(context)
                    .setTitle(title, isCancelable)
                    .setMessage(msg)
                    .setPositiveButton(buttonPositive, positiveListener)
                    .setNegativeButton(buttonNegative, negativeListener);

            builder.create().show();
        }
    };

    /**
     * Shows the tip through defaultDialogShower.
     */
    public static void showChangeAccountTipDefault(BaseFragmentActivity activity, AllUserInfoModel model,
            OnClickListener positiveListener,  OnClickListener negativeListener)
    {
        showChangeAccountTip(activity, model, positiveListener, negativeListener, defaultDialogShower);
    }

    /**
     * Scans the cached role list returned for key 101 and returns true at the first non-null role
     * whose area passes isWechatPlatform with pvplevel 6 or more; missing user info, a null list
     * or an empty list all give false.
     */
    public static boolean hasQualifiedGameRole()
    {
        boolean result = false;
        final AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance()
                .getUserId2());

        if (allUserInfoModel != null)
        {
            List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleAbsInfoList = allUserInfoModel.getGameRoleAbsInfoList(101);
            if (gameRoleAbsInfoList != null && gameRoleAbsInfoList.size() > 0)
            {
                for (int i = 0; i < gameRoleAbsInfoList.size(); i++)
                {
                    GameRoleInfoOuterClass.GameRoleAbsInfo gameRole = gameRoleAbsInfoList.get(i);
                    if (gameRole != null && ConfigUtil.isWechatPlatform(gameRole.getArea()) && gameRole.getPvplevel() >= 6)
                    {
                        result = true;
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Maps caller source codes to InviteFrom: 1 profile, 2 and 3 message, 5 mini, 7 to 9 room, 16
     * game chat. Any other code, such as 4 or 10, returns null.
     */
    public static Profile.InviteFrom toInviteFrom(int from)
    {
        Profile.InviteFrom inviteFrom = null;
        switch (from)
        {
            case 1:
                inviteFrom = Profile.InviteFrom.kInviteFromProfile;
                break;

            case 2:
            case 3:
                inviteFrom = Profile.InviteFrom.kInviteFromMessage;
                break;

            case 5:
                inviteFrom = Profile.InviteFrom.kInviteFromMini;
                break;

            case 7:
            case 8:
            case 9:
                inviteFrom = Profile.InviteFrom.kInviteFromRoom;
                break;

            case 16:
                inviteFrom = Profile.InviteFrom.kInviteFromGameChat;
                break;
        }
        return inviteFrom;
    }

    /**
     * Unlike toInviteFrom, codes that are not listed fall back to kCreateFromEmptyView instead of
     * null; 12 and 13 both map to kCerateFromOneKey. createPlanARoom stores 10, 12 or 15 as
     * source_from, which this table maps to title bar, one key and room list.
     */
    public static Room.CreateFrom toCreateFrom(int from)
    {
        Room.CreateFrom createFrom = Room.CreateFrom.kCreateFromEmptyView;

        switch (from)
        {
            case 1:
                createFrom = Room.CreateFrom.kCerateFromOtherProfile;
                break;
            case 2:
                createFrom = Room.CreateFrom.kCreateFromSingleChat;
                break;
            case 3:
                createFrom = Room.CreateFrom.kCreateFromGroupChat;
                break;

            case 5:
                createFrom = Room.CreateFrom.kCreateFromMini;
                break;

            case 10:
                createFrom = Room.CreateFrom.kCreateFromTitleBar;
                break;

            case 11:
                createFrom = Room.CreateFrom.kCreateFromEmptyView;
                break;

            case 12:
                createFrom = Room.CreateFrom.kCerateFromOneKey;
                break;
            case 13:
                createFrom = Room.CreateFrom.kCerateFromOneKey;
                break;

            case 15:
                createFrom = Room.CreateFrom.kCreateFromRoomList;
                break;

        }
        return createFrom;
    }

    /**
     * 进房/发起游戏的来源类型
     */
    public enum MatchSource
    {
        /**
         * SMOBA enables the self-host re-create block in prepareEnterRoom and ANCHOR the
         * room-owner one; SINGLEBATTLE, LBSMATCH and QUICK_PLAY_MATCH only change the wording of
         * the exit dialogs.
         */
        SMOBA,
        ANCHOR,
        SINGLEBATTLE,
        LBSMATCH,
        QUICK_PLAY_MATCH
    }

    /**
     * prepareEnterRoom calls at most one of these per attempt, and in some states none at all:
     * while a single-battle match or game is running it only shows a toast, and the dialogs in
     * leaveAnchorRoomIfNeeded have negative buttons that do nothing.
     */
    public interface RoomActionCallback
    {

        /**
         * 下一步操作准备就绪
         */
        void onProceed();

        /**
         * Used both for being in the target room already and for being refused because the user
         * already created a room of that kind.
         */
        void onSameRoom();

        /**
         * Called when the user declines the exit dialog or when the exit request fails.
         */
        void onCancel();
    }

    // 退出房间请求框
    public interface AlertDialogShower
    {
        /**
         * Lets callers swap how the exit and account-switch dialogs appear; the title carries the
         * main question and msg is often left empty.
         */
        void showAlert(Context context, String title, boolean isCancelable, String msg, String buttonPositive, OnClickListener positiveListener, String buttonNegative, OnClickListener negativeListener);
    }

    public interface CompletionCallback
    {
        /**
         * Called on the success paths of createAnchorGameRoom and inviteFriendToAnchorGame, and
         * also when a forced game switch fails after the fallback share; the other error paths do
         * not call it.
         */
        void onDone();
    }


    /**
     * 进房前检查当前所在的房间，按情况回调 onProceed / onSameRoom / onCancel
     */
    public static void prepareEnterRoom(BaseFragmentActivity baseFragmentActivity, boolean inviteJoin, MatchSource source, long entityId, Chat.EnterRoomPath enterRoomPath, boolean isAddFriendJoin, int gameId, RoomActionCallback callback, AlertDialogShower alertDialogShower)
    {
        // These three flags only change the wording of the exit dialog.
        boolean isSinglguebattle = source == MatchSource.SINGLEBATTLE;
        boolean isLbsMatch = source == MatchSource.LBSMATCH;
        boolean isQQSpeedPlay = source == MatchSource.QUICK_PLAY_MATCH;

        // A Kaihei room is checked before the anchor room and the single-battle state, so when the
        // user is in a Kaihei room the other two are not looked at.
        if (RoomManager.getInstance().getRouteInfo2() != null)
        { // 开黑房间，已经在房间里面了
            // Same room means the current route's room id equals entityId; callers that pass -1 or
            // 0 never match a real room.
            if (RoomManager.getInstance().getRouteInfo2().getRoomId() == entityId)
            { // 在同一个房间里面
                if (callback != null)
                {
                    // onSameRoom fires before the navigation below, so the caller's handler runs
                    // while the current page is still on top.
                    callback.onSameRoom();
                }
                RoomInfo roomInfo = null;
                if (RoomManager.getInstance().getGameCore() != null)
                {
                    roomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
                }
                if (roomInfo != null)
                {
                    boolean hasFragment = false;
                    Class tagetFragment;
                    // The page to show follows the room kind: expert room, quick-match room, or
                    // the regular Kaihei chat page.
                    if (roomInfo.isExpertRoom())
                    {
                        tagetFragment = ExpertRoomFragment.class;
                    } else if (roomInfo.isSmobaQuickRoom())
                    {
                        tagetFragment = SMobaQuickMatchFragment.class;
                    } else
                    {
                        tagetFragment = KaiheiRoomChatFragment.class;
                    }

                    List<Fragment> fragmentList = baseFragmentActivity.getSupportFragmentManager().getFragments();
                    if (fragmentList != null && fragmentList.size() > 0)
                    {
                        // The fragment list is searched from the end; if the page is in the back
                        // stack the activity pops back to it, otherwise RoomNavigator opens the
                        // current room. With no room info, nothing is opened.
                        for (int i = fragmentList.size() - 1; i >= 0; i--)
                        {
                            Fragment fragment = fragmentList.get(i);
                            if (fragment != null && tagetFragment.isInstance(fragment))
                            {
                                hasFragment = true;
                                break;
                            }
                        }
                    }
                    if (hasFragment)
                    {
                        baseFragmentActivity.popUntil(tagetFragment);
                    } else
                    {
                        RoomNavigator.enterCurrentRoom();
                    }
                }

            } else
            {
                //禁止重复发起创建房间请求
                if (!inviteJoin && source == MatchSource.SMOBA && RoomManager.getInstance().getGameCore() != null)
                {
                    RoomInfo roomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
                    if (roomInfo != null && roomInfo.isSelfHost())
                    {
                        CustomToastView.showErrorToastView("你已创建一个开黑房间，不能重复创建");
                        if (callback != null)
                        {
                            callback.onSameRoom();
                        }
                        return;
                    }
                }

                // The route is captured before the dialog opens, so confirming exits the room that
                // was current at that moment.
                Common.RouteInfo routeInfo = RoomManager.getInstance().getRouteInfo2();
                OnClickListener okListener = new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Loading is shown before the exit request with argument 1; success calls
                        // onProceed and failure shows a toast and calls onCancel, with loading
                        // hidden in both cases.
                        baseFragmentActivity.showFullScreenLoading();

                        reportExitRoom();
                        RoomProtocolUtil.exitRoomProxy(routeInfo, 1, new IResultListener<ExitRoomRequest.ResponseInfo>()
                        {

                            @Override
                            public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo)
                            {
                                baseFragmentActivity.hideFullScreenLoading();
                                if (callback != null)
                                {
                                    callback.onProceed();
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg)
                            {
                                baseFragmentActivity.hideFullScreenLoading();
                                CustomToastView.showErrorToastView("退出房间失败，" + errCode + ", " + errMsg);
                                TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                                if (callback != null)
                                {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                };

                // The question goes in as the dialog title, with an empty message; only the LBS
                // source adds its own follow-up wording.
                String content = "是否退出当前房间并" + (isLbsMatch ? "开始面对面游戏" : ((isSinglguebattle || isQQSpeedPlay) ? "" : ((inviteJoin ? "" : "") + "")));
                {
                    alertDialogShower.showAlert(baseFragmentActivity, content, false, "", "", okListener, "", new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (callback != null)
                            {
                                callback.onCancel();
                            }
                        }
                    });
                }
            }
        } else if (AnchorRoomManager.getInstance().hasGameRound())
        {  // 当前在派对房间

            // In the same anchor round the outcome depends on FM mode: outside it the user is sent
            // back to the room page, and inside it the caller is told to go on so it can enter
            // again.
            if (entityId == AnchorRoomManager.getInstance().getGameRoundId())
            { // 如果参加的是同一个房间

                if (!AnchorRoomManager.getInstance().isFmMode())
                {
                    if (callback != null)
                    {
                        callback.onSameRoom();
                    }

                    boolean hasFragment = false;

                    List<Fragment> fragmentList = baseFragmentActivity.getSupportFragmentManager().getFragments();
                    if (fragmentList != null && fragmentList.size() > 0)
                    {
                        for (int i = fragmentList.size() - 1; i >= 0; i--)
                        {
                            Fragment fragment = fragmentList.get(i);
                            if (fragment instanceof AnchorRoomFragment)
                            {
                                hasFragment = true;
                                break;
                            }
                        }
                    }

                    if (hasFragment)
                    {
                        baseFragmentActivity.popUntil(AnchorRoomFragment.class);
                    } else
                    {
                        // If no AnchorRoomFragment is found in the back stack, a new one is
                        // started for entityId along the given path.
                        StartFragment.launchAnchorRoomFragment(entityId, enterRoomPath, baseFragmentActivity);
                    }
                } else
                {
                    if (callback != null)
                    {
                        callback.onProceed();   // 电台模式直接继续
                    }
                }

            } else
            { // 如果尝试参加不同的房间

                // The owner cannot create another anchor room unless the call is an invite join or
                // an add-friend join.
                if (!inviteJoin && source == MatchSource.ANCHOR && AnchorRoomManager.getInstance().isRoomOwner() && !isAddFriendJoin)
                {  // 自己是房主时不能再创建房间
                    CustomToastView.showErrorToastView("你已创建房间，不能重复创建");
                    if (callback != null)
                    {
                        callback.onSameRoom();
                    }
                    return;
                }
                long roomId = AnchorRoomManager.getInstance().getGameRoundId();

                // When the owner, or a ready player in a running game, has to leave, the decision
                // goes to leaveAnchorRoomIfNeeded, which may show its own dialogs; here
                // reportExitRoom runs after the leave succeeds rather than before.
                if (needsAnchorRoomExit())
                {
                    // allowInterruptMatch is true and leaveForever and alwaysLeaveWithoutAsking
                    // are false; no defaultCallback is passed.
                    leaveAnchorRoomIfNeeded(baseFragmentActivity, source, true, inviteJoin, false, roomId, false, new IResultListener<String>()
                    {
                        @Override
                        public void onSuccess(String s)
                        {
                            reportExitRoom();
                            baseFragmentActivity.hideFullScreenLoading();
                            if (callback != null)
                            {
                                callback.onProceed();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message)
                        {
                            baseFragmentActivity.hideFullScreenLoading();
                            if (callback != null)
                            {
                                callback.onCancel();
                            }
                        }
                    }, null, alertDialogShower);
                } else
                {
                    // 询问是否退出当前派对房间
                    {
                        // The interrupt view is raised before the dialog and hidden again on
                        // confirm success, confirm failure and cancel.
                        baseFragmentActivity.showInterruptView();
                        Logger.i("wjywjy_RoomUtils", "" + entityId + ", curRoomId = " + AnchorRoomManager.getInstance()
                                        .getGameRoundId());
                        alertDialogShower.showAlert(baseFragmentActivity, "是否退出当前房间并" + (isLbsMatch ? "开始面对面游戏" :
                                        ((isSinglguebattle || isQQSpeedPlay) ? "" : ((inviteJoin ? "" : "") + ""))),
                                false, "", "", new OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        baseFragmentActivity.showFullScreenLoading();

                                        reportExitRoom();
                                        // This leave is not flagged as an escape, unlike the
                                        // in-game dialog in leaveAnchorRoomIfNeeded.
                                        leaveAnchorRoom(false, roomId, false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>()
                                        {
                                            @Override
                                            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                                            {
                                                baseFragmentActivity.hideFullScreenLoading();
                                                baseFragmentActivity.hideInterruptView();

                                                if (callback != null)
                                                {
                                                    callback.onProceed();
                                                }
                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg)
                                            {
                                                baseFragmentActivity.hideFullScreenLoading();
                                                baseFragmentActivity.hideInterruptView();
                                                // A failed leave is handed to AnchorRoomManager
                                                // before the caller is told to cancel.
                                                AnchorRoomManager.getInstance().onLeaveRoomError(errCode, errMsg);
                                                TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                                                if (callback != null)
                                                {
                                                    callback.onCancel();
                                                }
                                            }
                                        });
                                    }
                                }, "", new OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        baseFragmentActivity.hideInterruptView();
                                        if (callback != null)
                                        {
                                            callback.onCancel();
                                        }
                                    }
                                }
                        );


                    }
                }
            }
        } else
        { // 不在开黑房间和派对房间
            SingleBattleRoomManager.RoomStatus roomStatus = SingleBattleRoomManager.getInstance().getStatus();
            // With no Kaihei or anchor room, a running single-battle match or game blocks the
            // request with a toast and no callback.
            if (roomStatus == SingleBattleRoomManager.RoomStatus.Match)
            { // 如果正在进行排位赛匹配

                Common.CBattleMatchRoutInfo matchRoutInfo = SingleBattleRoomManager.getInstance().getMatchRouteInfo();

                boolean isSameInvite = false;
                // Match type 2 is the case the code treats as a one-on-one invite; it counts as a
                // repeat only for a non-invite request aimed at the same opponent.
                if (matchRoutInfo != null && matchRoutInfo.getMatchType() == 2)
                { // 如果正在单挑邀请中
                    long otherUid = SingleBattleMatchFragment.getOtherUidFromRoute(matchRoutInfo);
                    if (!inviteJoin && otherUid == entityId)
                    { // 且请求操作与同一个对象
                        isSameInvite = true;
                    }
                }

                if (isSameInvite)
                {
                    CustomToastView.showToastView("已经向对方发起游戏邀请了，不可重复发起哦");
                } else
                {
                    CustomToastView.showToastView("当前正在匹配中，不可发起新游戏");
                }

            } else if (roomStatus == SingleBattleRoomManager.RoomStatus.Gaming)
            { // 如果正在进行游戏

                CustomToastView.showToastView("当前正在游戏中，不可发起新游戏");

            } else
            {
                // Being fully idle is the one case in this branch where the caller may go on.
                if (callback != null)
                {
                    callback.onProceed();
                }
            }
        }

    }

    // 使用默认弹窗
    public static void prepareEnterRoomDefault(BaseFragmentActivity baseFragmentActivity, boolean inviteJoin, MatchSource source, long entityId, Chat.EnterRoomPath enterRoomPath, boolean isAddFriendJoin, int gameId, RoomActionCallback callback)
    {
        // Passes defaultDialogShower to prepareEnterRoom.
        prepareEnterRoom(baseFragmentActivity, inviteJoin, source, entityId, enterRoomPath, isAddFriendJoin, gameId, callback, defaultDialogShower);
    }

    /**
     * 在派对房间中，且是房主或正处于游戏中
     */
    private static boolean needsAnchorRoomExit() {
        // True only in an active round where the user is the owner, or where the game is ready,
        // the user is ready and no action is pending; prepareEnterRoom uses it to choose the leave
        // path.
        return AnchorRoomManager.getInstance().hasGameRound()
                && AnchorRoomManager.getInstance().isAnchorRoomActive()
                && (AnchorRoomManager.getInstance().isRoomOwner()
                || (AnchorRoomManager.getInstance().isReady()
                && AnchorRoomManager.getInstance().isSelfReady()
                && !AnchorRoomManager.getInstance().hasPendingAction()));

    }

    /**
     * 离开当前派对房间，需要时先弹窗确认
     */
    public static void leaveAnchorRoomIfNeeded(FragmentActivity activity,
                                                  MatchSource source, boolean allowInterruptMatch, boolean inviteJoin,
                                                  boolean leaveForever, long roomId, boolean alwaysLeaveWithoutAsking
            , IResultListener<String> listener, ICallback<String> defaultCallback, AlertDialogShower alertDialogShower)
    {
        {
            // These flags only change the owner's dialog text further down.
            boolean isSinglguebattle = source == MatchSource.SINGLEBATTLE;
            boolean isLbsMatch = source == MatchSource.LBSMATCH;
            boolean isQQSpeedPlay = source == MatchSource.QUICK_PLAY_MATCH;
            // With no round there is nothing to leave: success is reported at once and no request
            // is sent.
            if (!AnchorRoomManager.getInstance().hasGameRound())
            {
                if (listener != null)
                {
                    listener.onSuccess("");
                }
                return; // 没房间不需要做多余的事情
            }

            // An inactive room is left directly without a dialog, not flagged as an escape;
            // defaultCallback hears "start request" just before the request goes out.
            if (!AnchorRoomManager.getInstance().isAnchorRoomActive())
            {
                if (defaultCallback != null)
                {
                    // Every path that sends a leave request calls defaultCallback this way first,
                    // so a caller can show progress; the paths with a dialog only do so after the
                    // user confirms.
                    defaultCallback.onCallback(true, 0, "start request", "");
                }

                leaveAnchorRoom(leaveForever, roomId, false, new IResultListener<LeaveChatRoomRequestBase
                        .ResponseInfo>()
                {
                    @Override
                    public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        if (listener != null)
                        {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });

                return;
            }

            // The skip-dialog path is the only path without a dialog that flags the leave as an
            // escape.
            if (alwaysLeaveWithoutAsking)         // 跳过询问直接进行退出
            {
                if (defaultCallback != null)
                {
                    defaultCallback.onCallback(true, 0, "start request", "");
                }

                leaveAnchorRoom(leaveForever, roomId, true, new IResultListener<LeaveChatRoomRequestBase
                        .ResponseInfo>()
                {
                    @Override
                    public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        if (listener != null)
                        {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });

                return;
            }

            if (AnchorRoomManager.getInstance().isAnchorRoomActive())
            {

                // An owner in a KTV or movie game, or in a game that is not ready yet, is asked
                // first; the text names the current game. The negative button does nothing, so
                // listener gets no call if the user declines.
                if (AnchorRoomManager.getInstance().isRoomOwner() && (AnchorRoomManager.getInstance().isKtvGame() ||
                        AnchorRoomManager.getInstance().isMovieGame() ||
                        AnchorRoomManager.getInstance().isNotReady()))
                { // 房主退出房间，提示用户
                    String gameName = ConfigUtil.getGameName(AnchorRoomManager.getInstance().getGameId2());
                    String content = "" + gameName + "" + ((isLbsMatch ? "开始面对面游戏" : ((isSinglguebattle ||
                            isQQSpeedPlay) ? "" : (allowInterruptMatch ? (inviteJoin ? "" : "") : ""))));
                    alertDialogShower.showAlert(activity, content, false, "", "", new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (defaultCallback != null)
                            {
                                defaultCallback.onCallback(true, 0, "start request", "");
                            }

                            // The game is closed before the room is left; if closing fails, the
                            // leave is not attempted and the error goes to onLeaveRoomError and to
                            // listener.
                            AnchorProtocolUtil.closeGame(roomId,
                                    AnchorRoomManager.getInstance().getGameId2(), new IResultListener<DoChatCmdRequestBase.ResponseInfo>()
                                    {
                                        @Override
                                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo)
                                        {
                                            leaveAnchorRoom(leaveForever, roomId, false, new
                                                    IResultListener<LeaveChatRoomRequestBase.ResponseInfo>()
                                                    {
                                                        @Override
                                                        public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                                                        {
                                                            if (listener != null)
                                                            {
                                                                listener.onSuccess("");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String errMsg)
                                                        {
                                                            if (listener != null)
                                                            {
                                                                listener.onError(errCode, errMsg);
                                                            }
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg)
                                        {
                                            AnchorRoomManager.getInstance().onLeaveRoomError(errCode, errMsg);
                                            if (listener != null)
                                            {
                                                listener.onError(errCode, errMsg);
                                            }
                                        }
                                    });
                        }
                    }, "", new OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                } else
                {
                    // Counts as in game when the owner's game is ready with no pending action, or
                    // when a non-owner is ready in a ready game with no pending action.
                    if ((AnchorRoomManager.getInstance().isRoomOwner() && AnchorRoomManager
                            .getInstance().isReady() && !AnchorRoomManager
                            .getInstance()
                            .hasPendingAction())
                            || ((!AnchorRoomManager.getInstance().isRoomOwner() &&
                            AnchorRoomManager
                                    .getInstance().isSelfReady() && AnchorRoomManager
                            .getInstance().isReady()) && (!AnchorRoomManager
                            .getInstance().hasPendingAction())))
                    { // 已进入游戏，离开视为逃跑

                        // This dialog can be cancelled; confirming leaves with isEscape true, and
                        // cancelling leaves listener without a call.
                        alertDialogShower.showAlert(activity, "当前正在游戏中, 离开将视为逃跑,\n是否要离开?", true, "", ""
                                , new OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if (defaultCallback != null)
                                        {
                                            defaultCallback.onCallback(true, 0, "start request", "");
                                        }

                                        leaveAnchorRoom(leaveForever, roomId, true, new IResultListener<LeaveChatRoomRequestBase
                                                .ResponseInfo>()
                                        {
                                            @Override
                                            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                                            {
                                                if (listener != null)
                                                {
                                                    listener.onSuccess("");
                                                }
                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg)
                                            {
                                                if (listener != null)
                                                {
                                                    listener.onError(errCode, errMsg);
                                                }
                                            }
                                        });
                                    }
                                }, "", new OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                });
                    } else
                    {
                        // In every other active state the user leaves without a dialog and the
                        // leave is not flagged as an escape.
                        if (defaultCallback != null)
                        {
                            defaultCallback.onCallback(true, 0, "start request", "");
                        }

                        leaveAnchorRoom(leaveForever, roomId, false, new IResultListener<LeaveChatRoomRequestBase
                                .ResponseInfo>()
                        {
                            @Override
                            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                            {
                                if (listener != null)
                                {
                                    listener.onSuccess("");
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg)
                            {
                                if (listener != null)
                                {
                                    listener.onError(errCode, errMsg);
                                }
                            }
                        });
                    }
                }

            } else
            {

                if (defaultCallback != null)
                {
                    defaultCallback.onCallback(true, 0, "start request", "");
                }

                leaveAnchorRoom(leaveForever, roomId, false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>()
                {
                    @Override
                    public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        if (listener != null)
                        {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
            }

        }
    }

    // 使用默认弹窗
    public static void leaveAnchorRoomIfNeededDefault(FragmentActivity activity, MatchSource source, boolean
            allowInterruptMatch, boolean inviteJoin, boolean leaveForever, long roomId, boolean
            alwaysLeaveWithoutAsking, IResultListener<String> listener, ICallback<String> defaultCallback)
    {
        // Passes defaultDialogShower to leaveAnchorRoomIfNeeded.
        leaveAnchorRoomIfNeeded(activity, source, allowInterruptMatch, inviteJoin, leaveForever, roomId, alwaysLeaveWithoutAsking, listener, defaultCallback, defaultDialogShower);
    }

    /**
     * 开派对房间发起游戏
     */
    public static void createAnchorGameRoom( final BaseFragmentActivity activity, final int type, final long uid, final int gameId, final String gameName, final GameModeConfOuterClass.GameModeConf gameModeConf, final boolean isInviteOnePlayer, final boolean isProfile, final Cmatch.InviteOnePlayerSceneType scene, final CompletionCallback completion) {
        // Being in a Kaihei room comes first: the user must confirm leaving it, and only a
        // successful exit goes on to the invite. A failed exit shows a toast and does not call
        // completion.
        final Common.RouteInfo routeInfo = RoomManager.getInstance().getRouteInfo2();
        if (routeInfo != null) { // 当前处于开黑房间
            new ApolloDialog.Builder(activity)
                    .setTitle("当前已在开黑房间，\n继续创建将退出当前开黑房间",true)
                    .setPositiveButton("", new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.showFullScreenLoading();
                            reportExitRoom();
                            RoomProtocolUtil.exitRoomProxy(routeInfo, 1, new IResultListener<ExitRoomRequest.ResponseInfo>() {
                                @Override
                                public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                                    activity.hideFullScreenLoading();
                                    inviteFriendToAnchorGame(activity, type, uid, gameId, gameName, gameModeConf, isInviteOnePlayer, isProfile, scene, completion);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    activity.hideFullScreenLoading();
                                    CustomToastView.showErrorToastView("退出房间失败，" + errCode + ", " + errMsg);
                                }
                            });
                        }
                    })
                    .setNegativeButton("", new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            SingleBattleRoomManager.RoomStatus roomStatus;
            // Idle in anchor terms: single-battle state is checked next, and here the
            // repeat-invite test does not depend on any inviteJoin flag.
            if (!AnchorRoomManager.getInstance().hasGameRound()) { // 处于闲置状态的
                roomStatus = SingleBattleRoomManager.getInstance().getStatus();
                if (roomStatus == SingleBattleRoomManager.RoomStatus.Match) {  // 处在排位匹配
                    Common.CBattleMatchRoutInfo matchRoutInfo = SingleBattleRoomManager.getInstance().getMatchRouteInfo();
                    boolean isSameInvite = false;
                    if (matchRoutInfo != null && matchRoutInfo.getMatchType() == 2) { // 且是在单挑匹配的
                        final long otherUid2 = SingleBattleMatchFragment.getOtherUidFromRoute(matchRoutInfo);
                        if (otherUid2 == uid) {  // 且请求操作与同一个对象
                            isSameInvite = true;
                        }
                    }
                    if (isSameInvite) {
                        CustomToastView.showToastView("已经向对方发起游戏邀请了，不可重复发起哦");
                        return;
                    } else {
                        CustomToastView.showToastView("当前正在匹配中，不可发起新游戏");
                        return;
                    }

                } else if (roomStatus == SingleBattleRoomManager.RoomStatus.Gaming) {
                    CustomToastView.showToastView("当前正在游戏中，不可发起新游戏");
                    return;
                }
                inviteFriendToAnchorGame(activity, type, uid, gameId, gameName, gameModeConf, isInviteOnePlayer, isProfile, scene, completion);
            } else if (AnchorRoomManager.getInstance().hasGameRound()) { // 已经处于派对房间
                final long roomId = AnchorRoomManager.getInstance().getGameRoundId();
                int curGameId = AnchorRoomManager.getInstance().getGameId2();
                // If the round already runs the requested game, and the mode matches or no mode
                // was asked for, the current room is shared as it is.
                if (curGameId == gameId) {
                    // 游戏和模式都一致时直接分享当前房间
                    if (gameModeConf == null || (gameModeConf != null && gameModeConf.getModeId() == AnchorRoomManager.getInstance().getModeId2())) {
                        sendEntertainmentRoomShare(type, uid, gameId);
                        if (completion != null) {
                            completion.onDone();
                        }
                        return;
                    }
                }

                // An owner whose room runs no game (curGameId 0 or less) is offered starting the
                // game in place instead of leaving; one-player invites skip this offer.
                if (!isInviteOnePlayer && curGameId <= 0 && AnchorRoomManager.getInstance().isRoomOwner()) {
                    new ApolloDialog.Builder(activity)
                            .setTitle("当前已有派对房间，\n是否在当前房间发起“" + gameName + "",true)
                            .setPositiveButton("", new OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The version check runs only after the user confirms, so the
                                    // dialog closes before the toast appears.
                                    if (ConfigUtil.isGameVersionMismatchById(gameId)) {
                                        CustomToastView.showToastView("当前应用版本不支持该游戏，请升级后进行体验");
                                        return;
                                    }

                                    // Example: type 2 with isProfile false gives scene 4, type 1
                                    // always gives 5 whatever isProfile says, and any other type
                                    // from a profile gives 6.
                                    int sourceScene;
                                    if (type == 1) {
                                        sourceScene = 5;
                                    } else {
                                        sourceScene = isProfile ? 6 : 4;
                                    }
                                    // Loading starts only when AnchorGameUtil reports that the
                                    // request is about to go out; success shares the room and
                                    // completes, 6000022 shows the update toast, and other errors
                                    // only hide the loading.
                                    AnchorGameUtil.launchGameWithCheck(activity, AnchorRoomManager.getInstance().getRoomName(), roomId, gameId, gameModeConf, 0L, sourceScene, new AnchorGameUtil.PostNetReqListener() {
                                        @Override
                                        public void onStartPostNetReq() {
                                            activity.showFullScreenLoading();
                                        }
                                    }, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                                            activity.hideFullScreenLoading();
                                            sendEntertainmentRoomShare(type, uid, gameId);
                                            if (completion != null) {
                                                completion.onDone();
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            activity.hideFullScreenLoading();
                                            if (errCode == 6000022) {
                                                CustomToastView.showToastView("当前游戏版本过低，请在派对房间进行更新");
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("", new OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (curGameId > 0 && AnchorRoomManager.getInstance().isSelfInRoom()
                        && AnchorRoomManager.getInstance().isReady()) { // 已有游戏
                    CustomToastView.showToastView("当前正在游戏中，不可发起新游戏");
                } else {
                    // In every other case the user must leave the current room first; the title
                    // depends on whether a game is running, and only a successful leave goes on to
                    // the invite.
                    new ApolloDialog.Builder(activity)
                            .setTitle(curGameId > 0 ? "当前已在游戏房间，\n继续创建将退出当前游戏房间" : "当前已在派对房间，\n继续创建将退出当前派对房间",true)
                            .setPositiveButton("", new OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.showFullScreenLoading();
                                    reportExitRoom();
                                    leaveAnchorRoom(false, roomId, false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                                            activity.hideFullScreenLoading();
                                            inviteFriendToAnchorGame(activity, type, uid, gameId, gameName, gameModeConf, isInviteOnePlayer, isProfile, scene, completion);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            activity.hideFullScreenLoading();
                                            AnchorRoomManager.getInstance().onLeaveRoomError(errCode, errMsg);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("", new OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }
        }
    }

    public static void inviteFriendToAnchorGame(final BaseFragmentActivity activity, final int type, final long uid, final int gameId, final String gameName, final GameModeConfOuterClass.GameModeConf gameConf, boolean isInviteOnePlayer, final boolean isProfile, final Cmatch.InviteOnePlayerSceneType sceneType, final CompletionCallback completion) {
        // Two modes: a room invite, which creates or opens a room and then shares it, and a
        // one-player invite, which sends a direct game invite through CMatchProtocolUtil.
        if (!isInviteOnePlayer) {
            Chat.EnterRoomPath enterPath;
            Chat.ChatGameLaunchSource from;
            // isProfile is checked before type, so a profile call with type 1 still uses the
            // profile path and source; types other than 1 and 8 fall back to the single-chat
            // values.
            if (isProfile) {
                enterPath = Chat.EnterRoomPath.kEnterRoomFromProfile;
                from = Chat.ChatGameLaunchSource.kGameSourceLaunchFromProfile;
            } else if (type == 1) {
                enterPath = Chat.EnterRoomPath.kEnterRoomFromGroup;
                from = Chat.ChatGameLaunchSource.kGameSourceLaunchFromGroupChat;
            } else if (type == 8) {
                enterPath = Chat.EnterRoomPath.kEnterRoomFromGameHomePage;
                from = Chat.ChatGameLaunchSource.kGameSourcelaunchFromGameHomePage;
            } else {
                enterPath = Chat.EnterRoomPath.kEnterRoomFromInvite;
                from = Chat.ChatGameLaunchSource.kGameSourceLaunchFromSingleChat;
            }

            // Match games get a chat game room created here and shared; other games open the
            // create page, which is given the path and source.
            if (ConfigUtil.isMatchGame(gameId)) {
                activity.showFullScreenLoading();
                Common.GamePara gamePara;
                // No mode, or a negative mode id, gives an empty GamePara; otherwise the mode id
                // goes into a ChatMatchGamePara.
                if (gameConf == null || gameConf.getModeId() < 0) {
                    gamePara = Common.GamePara.newBuilder().build();
                } else {
                    gamePara = Common.GamePara.newBuilder().setMatchGamePara(Common.ChatMatchGamePara.newBuilder()
                            .setModeId(gameConf.getModeId()).build()).build();
                }

                // gamePara is assigned in two branches, so this effectively final copy is what the
                // lambdas below are allowed to capture.
                Common.GamePara finalGamePara = gamePara;
                createChatGameRoom(activity, gameId, gamePara, enterPath, from,
                        new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                            public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                activity.hideFullScreenLoading();
                                EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM_FOR_SHARE));

                                // A forced switch is offered only when the config switch is on and
                                // the room owner's gameExit is 1; otherwise the room is shared for
                                // the requested game at once.
                                if (ConfigUtil.isChatForceSwitchOn() && responseInfo.response.getRoomInfo().getOwnerInfo().getGameExit()
                                        == 1) {
                                    String webUrl = ConfigUtil.getGameWebVersion(gameId);
                                    // The dialog title compares the round's current game with the
                                    // requested one; confirming forces the switch and declining
                                    // shares the room with its current game.
                                    showSwitchGameDialog(activity, AnchorRoomManager.getInstance().getGameId2(), gameId,
                                            (di, which) -> forceSwitchGame(responseInfo, gameId, webUrl, finalGamePara, from, type, uid, completion,
                                                    di, which),
                                            (di, which) -> sendShareToCurrentRoom(type, uid, completion, di, which));
                                } else {
                                    sendEntertainmentRoomShare(type, uid, gameId);
                                    if (completion != null) {
                                        completion.onDone();
                                    }
                                }
                            }

                            // The switch sends the room id, target game, web URL, para and the
                            // launch source's enum ordinal. Even on error it shares the room,
                            // using whatever game the room now reports, and completes.
                            private void forceSwitchGame(EnterChatRoomRequestBase.ResponseInfo responseInfo, int gameId, String webUrl, Common.GamePara gamePara, Chat.ChatGameLaunchSource from, int type, long uid, CompletionCallback completion, DialogInterface di, int which) {

                                AnchorProtocolUtil.forceSwitchGame(responseInfo.response.getRoomInfo().getRoomId(),
                                        gameId, webUrl, gamePara, from.ordinal(),
                                        new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                                            @Override
                                            public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                                                sendEntertainmentRoomShare(type, uid, gameId);
                                                if (completion != null) {
                                                    completion.onDone();
                                                }
                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg) {
                                                sendEntertainmentRoomShare(type, uid, AnchorRoomManager.getInstance().getGameId2());
                                                if (completion != null) {
                                                    completion.onDone();
                                                }
                                            }
                                        });
                            }

                            private void sendShareToCurrentRoom(int type, long uid, CompletionCallback completion, DialogInterface di, int which) {
                                sendEntertainmentRoomShare(type, uid, AnchorRoomManager.getInstance().getGameId2());
                                if (completion != null) {
                                    completion.onDone();
                                }
                            }

                            // A failed room creation only hides the loading; completion is not
                            // called.
                            public void onError(int errCode, String errMsg) {
                                activity.hideFullScreenLoading();
                            }
                        });
            } else {
                // Non-match games pass -1 to the create page along with type, uid, isProfile, path
                // and source.
                StartFragment.launchAnchorRoomCreateForShare(activity, true, gameId, -1, type, uid,
                        isProfile, enterPath, from);
            }
        } else {
            // The database lookups run on ThreadPool; each protocol call is posted back with
            // ThreadPool.postUI, as the in-code comment requires.
            activity.showFullScreenLoading();
            ThreadPool.post(new Runnable() {
                public void run() {
                    boolean handled = false;
                    // The last invite record for uid gives the client tid, which is used to find
                    // the matching chat message of the same type.
                    InviteOnePlayerChatModel model = DatabaseHelper.getInviteOnePlayerChatDao().query(uid);
                    if (model != null) {
                        ChatModel oldModel = DatabaseHelper.getChatDao().querySameClientTid(type, uid, model.lastChatClientTid);
                        if (oldModel != null) {
                            boolean myMsg;
                            myMsg = oldModel.isSelf();
                            Message.InviteOnePlayerMsg payload = oldModel.getMsgRecord().getContent().getInviteOnePlayerMsg();

                            // Refuse first only when the earlier invite has subType 1, is for a
                            // different game, was sent by the other user, and has not expired. The
                            // expiry is in seconds and is scaled by 1000 against server time in
                            // milliseconds, so an expireTimestamp of 1000 is compared as
                            // 1,000,000.
                            if (payload != null
                                    && payload.getSubType() == 1
                                    && payload.getGameId() != gameId
                                    && TimeUtils.getCurrentServerTime() <= payload.getExpireTimestamp() * 1000L
                                    && !myMsg) {
                                // 需要先拒绝对方未过期的邀请
                                handled = true;

                                Logger.i("RoomUtils", "inviteFriendToAnchorGameRoomRealCreateRoom need refuse first");

                                // 拒绝后发起邀请，需要回主线程
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The refusal uses the old invite's game, mode and invite
                                        // id with the message scene; the new invite then uses the
                                        // caller's game, the mode id or 0 when gameConf is null,
                                        // and sceneType.
                                        CMatchProtocolUtil.RefuseInviteOnePlayer(payload.getGameId(), payload
                                                        .getModeId(), uid, payload.getInviteId(),
                                                Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeMessage,
                                                false, new IResultListener<RefuseInviteOnePlayerRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(RefuseInviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                                                        CMatchProtocolUtil.InviteOnePlayer(false, gameId, gameConf != null ? gameConf.getModeId() : 0, uid, sceneType, false, new IResultListener<InviteOnePlayerRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onSuccess(InviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                                                                activity.hideFullScreenLoading();
                                                                if (completion != null) {
                                                                    completion.onDone();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(int errCode, String errMsg) {
                                                                activity.hideFullScreenLoading();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String message) {
                                                        activity.hideFullScreenLoading();
                                                        Logger.i("RoomUtils",
                                                                "inviteFriendToAnchorGameRoomRealCreateRoom need refuse  ERROR " + errorCode + " " + message);
                                                        // If the refusal fails the new invite is not sent;
                                                        // the user sees a toast and completion is not
                                                        // called.
                                                        CustomToastView.showToastView("发送邀请失败，请稍后重试");
                                                    }
                                                });
                                    }
                                });
                            }
                        }
                    }

                    // handled is set synchronously on the worker before this read, so exactly one
                    // of the two invite paths is posted.
                    if (!handled) { // 直接发起邀请
                        // 需要回主线程
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                CMatchProtocolUtil.InviteOnePlayer(false, gameId, gameConf != null ? gameConf.getModeId() : 0, uid, sceneType, false, new IResultListener<InviteOnePlayerRequestBase.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(InviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                                        activity.hideFullScreenLoading();
                                        if (completion != null) {
                                            completion.onDone();
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        activity.hideFullScreenLoading();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Does nothing unless a round exists. The share carries the round id, the anchor uid, the room
     * level as theme id, a game-based introduce and isFm 0; type 8 goes to the game home page chat
     * and any other type goes through ChatMessageSender to uid.
     */
    public static void sendEntertainmentRoomShare(final int type, final long uid, final int gameId) {
        if (!AnchorRoomManager.getInstance().hasGameRound()) {
            return;
        }
        final long roomId = AnchorRoomManager.getInstance().getGameRoundId();
        final long anchorUid = AnchorRoomManager.getInstance().getAnchorUidField();
        int themeId = AnchorRoomManager.getInstance().getRoomLevel();

        String introduce = buildShareIntroduce(gameId);

        final Message.EntertainmentRoomShare.Builder builder = Message.EntertainmentRoomShare.newBuilder();
        builder.setRoomId(roomId);
        builder.setCreateUid(anchorUid);
        builder.setThemeId(themeId);
        builder.setIntroduce(introduce);
        builder.setIsFm(0);
        fillRoomShareGameInfo(builder, gameId);

        if (type == 8) // 游戏主页聊天室
        {
            HomePageChatManager.getInstance().sendRoomShareMessage(builder.build());
        } else {
            ChatMessageSender.sendEntertainmentRoomShareMsg(type, uid, builder.build(), null, 0L);
        }
    }

    /**
     * A gameId of 0 or less is replaced by the round's current game. For app games 102, 103 and
     * 104 the area, partition and platform come from the anchor's cached fields for that game; for
     * other app games, or when the anchor is not cached, they stay unset.
     */
    public static void fillRoomShareGameInfo(Message.EntertainmentRoomShare.Builder builder, int gameId) {
        if (gameId <= 0) {
            gameId = AnchorRoomManager.getInstance().getGameId2();
        }
        builder.setGameId(gameId);
        Common.GamePara gamePara = AnchorRoomManager.getInstance().getGamePara2();
        if (gamePara != null) {
            builder.setGamePara(gamePara);
        }

        if (ConfigUtil.isAppGame(gameId)) {
            AllUserInfoModel anchor = UserInfoManager.getLocalUserInfo(AnchorRoomManager.getInstance().getAnchorUid2());
            if (anchor != null) {
                switch (gameId) {
                    case 102:
                        builder.setArea(anchor.cfmAreaCode);
                        builder.setPartition(anchor.cfmPartition);
                        builder.setPlatId(anchor.cfmPlatfrom);
                        break;
                    case 103:
                        builder.setArea(anchor.snakeAreaCode);
                        builder.setPartition(anchor.snakePartition);
                        builder.setPlatId(anchor.snakePlatfrom);
                        break;
                    case 104:
                        builder.setArea(anchor.qsmAreaCode);
                        builder.setPartition(anchor.qsmPartition);
                        builder.setPlatId(anchor.qsmPlatfrom);
                        break;

                }
            }

        }
    }

    /**
     * The introduce is built from the configured game name only.
     */
    public static String buildShareIntroduce(final int gameId) {
        String gameName = ConfigUtil.getGameName(gameId);
        return "" + gameName + "";
    }

    /**
     * The game name is filled in only for a non-zero id with a cached config. The remaining ban is
     * in milliseconds and is cut to whole seconds before formatting; for example, 125,400 ms
     * becomes 125 s. The dialog opens on ActivityManager's current activity.
     */
    public static void showBanDialog(int gameId) {
        String gameName = "";
        if (gameId != 0) {
            GameConf.GameListConf game = ConfigUtil.getGameConfCached(gameId);
            if (game != null) {
                gameName = ConfigUtil.getGameName(gameId);
            }
        }

        long time = BanCountdown.getRemainingBanTime() / 1000L; // 毫秒转秒
        String leftBanTimeDescription = TimeUtils.getLeftBanTimeDescription(time);
        new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("" + gameName)
                .setMessage("最近逃跑次数、违规行为过多\n离解禁还有" + leftBanTimeDescription)
                .setPositiveButton("", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Two encodings. With the gangup mic config on: mic on gives 0, mic off gives 2 if the speaker
     * volume is above 0 and 1 otherwise. With it off: 0 for mic on, 1 for mic off. Example: config
     * on, mic off, volume 0 gives 1.
     */
    public static int getMicStatus()
    {
        boolean gameMic = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);

        if (ConfigUtil.isGangupMicrophoneEnabled())
        {
            boolean isHearSelf = GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) > 0;
            return gameMic ? 0 : (isHearSelf ? 2 : 1);
        }
        return !gameMic ? 1 : 0;
    }

    /**
     * Gets either a server error code with its message or one of the negative local codes used by
     * joinSmobaInvite and startQuickMatch.
     */
    public interface RequestErrorListener
    {
        void onRequestError(int errorCode, String errorMsg);
    }

    /**
     * Keeps the lowest 8 bits of the uid, so the result is always between 0 and 255; for example,
     * 0x1234 gives 0x34, which is 52.
     */
    public static int lowByteOf(long lUid)
    {
        return (int) (lUid & 0xFF);
    }

    /**
     * Returns the socket login state; when logged out it logs the wait and shows a toast only if
     * showMessage is set.
     */
    public static boolean ensureLoggedIn(boolean showMessage)
    {
        boolean result = false;
        if (!SocketRequest.getInstance().hasLogin())
        {
            result = false;
            Logger.e("RoomUtils", "ensureHasLogin waiting");
            if (showMessage)
            {
                CustomToastView.showToastView("");
            }
        } else
        {
            result = true;
        }
        return result;
    }

    /**
     * Only a time-limited game that is outside its daily window fails; the dialog shows the window
     * text from config. Every other game, including one with no cached config as far as
     * isTimeLimitedGame allows, passes.
     */
    public static boolean checkGameAvailable(BaseFragmentActivity activity, int gameId) {
        GameConf.GameListConf game = ConfigUtil.getGameConfCached(gameId);
        if (ConfigUtil.isTimeLimitedGame(game)) { // 如果是时间限制游戏
            if (!ConfigUtil.isInDayLimitWindow(game)) { // 如果不在可玩时间
                new ApolloDialog.Builder(activity)
                        .setTitle("")
                        .setMessage("" + ConfigUtil.getDayLimitText(game) + "")
                        .setPositiveButton("", new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as checkGameAvailable, but reports the failure with a toast, so it can be called
     * without an activity.
     */
    public static boolean checkGameAvailableToast(int gameId) {
        GameConf.GameListConf game = ConfigUtil.getGameConfCached(gameId);
        if (ConfigUtil.isTimeLimitedGame(game)) { // 如果是时间限制游戏
            if (!ConfigUtil.isInDayLimitWindow(game)) { // 如果不在可玩时间
                CustomToastView.showToastView("" + ConfigUtil.getDayLimitText(game) + "");
                return false;
            }
        }
        return true;
    }

    /**
     * 退出派对房间，成功回调切回主线程
     */
    public static void leaveAnchorRoom(final boolean leaveForever, final long roomId,
                                          final boolean isEscape, final IResultListener<LeaveChatRoomRequestBase
            .ResponseInfo> listener)
    {
        // Success is moved to the UI thread before reaching listener; errors are passed on
        // directly, on whichever thread doLeaveRoom reports them. With a null listener the leave
        // request is still sent.
        AnchorRoomManager.getInstance().doLeaveRoom(leaveForever, roomId, isEscape, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>()
        {
            @Override
            public void onSuccess(final LeaveChatRoomRequestBase.ResponseInfo responseInfo)
            {
                if (listener != null)
                {
                    ThreadPool.postUI(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onSuccess(responseInfo);
                        }
                    });

                }
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                if (listener != null)
                {
                    listener.onError(errCode, errMsg);
                }
            }
        });


    }

    /**
     * Most exit paths call this before sending the exit; the needsAnchorRoomExit path in
     * prepareEnterRoom calls it after the leave succeeds.
     */
    public static void reportExitRoom()
    {
        MtaReporter.trackCustomEvent("change_room_exitroom");
    }

    /**
     * 当前有房间成员在游戏中时，询问是否开启新对局或强制切换游戏
     */
    public static void showSwitchGameDialog(Context context, int currentGameId, int targetGameId,
                                            OnClickListener positiveListener, OnClickListener negativeListener)
    {
        // A same-game target asks about starting a new round, while a different game asks about
        // forcing a switch.
        String title = targetGameId == currentGameId ? "当前有房间成员正在游戏中，是否开启新的对局？" : "当前有房间成员正在游戏中，是否强制切换游戏？";
        new ApolloDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton("", negativeListener)
                .setPositiveButton("", new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A null positive listener is tolerated, so confirming just closes the
                        // dialog; the negative listener goes to the builder as given.
                        if (positiveListener != null)
                        {
                            positiveListener.onClick(dialog, which);
                        }
                    }
                })
                .create().show();
    }

    /**
     * 3分钟内禁止再次进入大神房
     */
    private static final String KICK_BY_MANITO_TIME_PREFIX = "kick_by_manito_time_";
    /**
     * 180 seconds; stored kick times are compared in seconds since the epoch.
     */
    private static final int KICK_COOLDOWN_SECONDS = 3 * 60; // 3分钟

    /**
     * Stores time under the prefix plus the given id in the user's preferences; callers must pass
     * epoch seconds, since getKickCooldownRemaining compares with currentTimeMillis divided by
     * 1000. The write is queued through ThreadPool.post, so it may land after this method returns.
     */
    public static void saveKickTime(final long uid, final int time)
    {
        ThreadPool.post(new Runnable()
        {
            @Override
            public void run()
            {
                SharePreferenceManager.getInstance().getUserSP().putInt(KICK_BY_MANITO_TIME_PREFIX + uid, time);
            }
        });
    }

    /**
     * Returns the seconds left in the 180-second cooldown, or 0 when nothing is stored or the time
     * is up. Example: stored 1000 and now 1100 gives elapsed 100 and a result of 80; at elapsed
     * 180 or more it returns 0.
     */
    public static int getKickCooldownRemaining(final long uid)
    {
        int kickTime = SharePreferenceManager.getInstance().getUserSP().getInt(KICK_BY_MANITO_TIME_PREFIX + uid, 0);
        if (kickTime == 0)
        {
            return 0;
        }

        // The seconds are cast to int to match the int stored by saveKickTime.
        int now = (int) (System.currentTimeMillis() / 1000L);
        int elapsed = now - kickTime;
        if (elapsed >= KICK_COOLDOWN_SECONDS)
        {
            return 0;
        }

        return KICK_COOLDOWN_SECONDS - elapsed;
    }

    /**
     * After confirmation the current route is needed for the exit: RoomManager's route is used if
     * present, otherwise it is fetched from the server and used only when its routeStatus is 2.
     * With no route the exit is skipped and the join runs directly.
     */
    private static void showLeaveRoomThenJoinDialog(final BaseFragmentActivity activity, final Common.RouteInfo routeInfo,
                                                    final int inviteFromType, final long inviteSenderUid,
                                                    final int roomType, final GameRoleInfoOuterClass.GameRoleId role, final
                                                    RequestErrorListener requestErrorListener)
    {
        new ApolloDialog.Builder(activity)
                .setTitle("是否退出当前房间，进入新的房间")
                .setPositiveButton("", new OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        activity.showFullScreenLoading();

                        if (RoomManager.getInstance().getRouteInfo2() == null)
                        {
                            // If this lookup fails, loading is hidden and a toast shown, but
                            // requestErrorListener is not called.
                            GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>()
                            {
                                @Override
                                public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo responseInfo)
                                {
                                    Common.RouteInfo curRouteInfo = null;

                                    if (responseInfo.response != null)
                                    {
                                        if (responseInfo.response.hasRouteInfo())
                                        {
                                            if (responseInfo.response.getRouteInfo().getRouteStatus() == 2)
                                            {
                                                curRouteInfo = responseInfo.response.getRouteInfo()
                                                        .getSmobaGameRouteInfo().getRouteInfo();
                                            }
                                        }
                                    }

                                    exitAndJoinRoom(activity, curRouteInfo, routeInfo, inviteFromType, inviteSenderUid,
                                            roomType, role, requestErrorListener);
                                }

                                @Override
                                public void onError(int errCode, String errMsg)
                                {
                                    activity.hideFullScreenLoading();
                                    CustomToastView.showErrorToastView("" + errMsg);
                                    TraceLogger.e(6, "" + errCode + "  " + errMsg);
                                }
                            });
                        } else
                        {
                            exitAndJoinRoom(activity, RoomManager.getInstance().getRouteInfo2(), routeInfo,
                                    inviteFromType, inviteSenderUid, roomType, role, requestErrorListener);
                        }
                    }
                }).setNegativeButton("", new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        })
                .create().show();
    }

    /**
     * Exits curRouteInfo, then joins routeInfo with the given role and the current mic state; join
     * success posts MatchStatusEvent step 2 for roomType, and join or exit failure is passed to
     * requestErrorListener.
     */
    private static void exitAndJoinRoom(final BaseFragmentActivity activity, Common.RouteInfo curRouteInfo,
                                           final Common.RouteInfo routeInfo, final int inviteFromType, final long inviteSenderUid,
                                           final int roomType, final GameRoleInfoOuterClass.GameRoleId role, final RequestErrorListener requestErrorListener)
    {
        reportExitRoom();

        IResultListener<ExitRoomRequest.ResponseInfo> listener = new IResultListener<ExitRoomRequest.ResponseInfo>()
        {
            @Override
            public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo)
            {
                RoomProtocolUtil.joinRoom(routeInfo, "", inviteFromType, inviteSenderUid, role, getMicStatus(), new IResultListener<JoinRoomRequest.ResponseInfo>()
                {
                    @Override
                    public void onSuccess(JoinRoomRequest.ResponseInfo responseInfo)
                    {
                        activity.hideFullScreenLoading();
                        InterProcessEventBus.getInstance().post(new MatchStatusEvent(roomType, 2));
                    }

                    @Override
                    public void onError(int errorCode, String message)
                    {
                        activity.hideFullScreenLoading();
                        CustomToastView.showErrorToastView("" + message);
                        if (requestErrorListener != null)
                        {
                            requestErrorListener.onRequestError(errorCode, message);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                activity.hideFullScreenLoading();
                CustomToastView.showErrorToastView("退出房间失败，" + errMsg);
                TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                // The exit error keeps its code but replaces the message with a fixed text.
                if (requestErrorListener != null)
                    requestErrorListener.onRequestError(errCode, "exitRoom fail");
            }
        };

        if (curRouteInfo == null)
        {
            Logger.e("RoomUtils", "exitRoomWhenRouteInfoReady curRouteInfo is null! ");
            // With no room to exit, a fresh empty response is passed straight to the success
            // handler so the join still runs.
            listener.onSuccess(new ExitRoomRequest.ResponseInfo());
        } else
        {
            RoomProtocolUtil.exitRoomProxy(curRouteInfo, 1, listener);
        }
    }

    /**
     * 排队机先退出旧房间，再重新进行排队匹配
     */
    private static void exitRoomThenContinue(Common.RouteInfo curRouteInfo, final int gameMode)
    {
        // Exits, then goes back to matching; on exit failure it shows a toast only, and matching
        // does not restart.
        IResultListener<ExitRoomRequest.ResponseInfo> listener = new IResultListener<ExitRoomRequest.ResponseInfo>()
        {
            @Override
            public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo)
            {
                rematchPlayer(gameMode);
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                CustomToastView.showErrorToastView("退出房间失败，" + errMsg);
            }
        };

        if (curRouteInfo == null)
        {
            Logger.e("RoomUtils", "exitRoomWhenRouteInfoReady curRouteInfo is null! ");
            // As in exitAndJoinRoom, a missing route skips the exit and starts matching at once.
            listener.onSuccess(new ExitRoomRequest.ResponseInfo());
        } else
        {
            RoomProtocolUtil.exitRoomProxy(curRouteInfo, 1, listener);
        }
    }

    /**
     * 排队机重新进行排队匹配
     */
    private static void rematchPlayer(final int gameMode)
    {
        // voiceSwitch is the inverse of the game mic: 0 when the mic is on, 1 when it is off.
        boolean gameMic = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);
        int voiceSwitch = gameMic ? 0 : 1;

        Match.MatchPlayerReq matchPlayerReq = Match.MatchPlayerReq.newBuilder()
                .setNeedGameMode(gameMode)
                .setNeedSex(0)
                .setVoiceSwitch(voiceSwitch)
                .setModeType(0)
                .addAllNegativeRouteInfoList(KaiheiDataManager.getInstance().getRecentRoutes())
                .setSmobaRoomType(1)
                .build();

        MatchProtocolUtil.matchPlayerRequest(new MatchPlayerRequest.RequestInfo(matchPlayerReq), new IResultListener<MatchPlayerRequest.ResponseInfo>()
        {
            @Override
            public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo)
            {
                // If the response or its body is missing, the expected matching time defaults to
                // 30.
                int expectMatchingTime = responseInfo != null && responseInfo.response != null ? responseInfo
                        .response.getExpectMatchingTime() : 30;
                // Status events use type 19, step 2 on success and step 6 on failure, for both
                // matching helpers.
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(19, 2, expectMatchingTime));
            }

            @Override
            public void onError(int errorCode, String message)
            {
                CustomToastView.showToastView(message);
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(19, 6, errorCode, message));
            }
        });
    }

    /**
     * 排队基础逻辑
     */
    private static void matchPlayerForGame(final BaseFragmentActivity activity, final int gameMode,
                                              final RequestErrorListener requestErrorListener)
    {
        // Builds the same request as rematchPlayer; the difference is the error handling, which
        // can offer to leave the current room first.
        boolean gameMic = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME);
        int voiceSwitch = gameMic ? 0 : 1;

        Match.MatchPlayerReq matchPlayerReq = Match.MatchPlayerReq.newBuilder()
                .setNeedGameMode(gameMode)
                .setNeedSex(0)
                .setVoiceSwitch(voiceSwitch)
                .setModeType(0)
                .addAllNegativeRouteInfoList(KaiheiDataManager.getInstance().getRecentRoutes())
                .setSmobaRoomType(1)
                .build();

        MatchProtocolUtil.matchPlayerRequest(new MatchPlayerRequest.RequestInfo(matchPlayerReq), new IResultListener<MatchPlayerRequest.ResponseInfo>()
        {
            @Override
            public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo)
            {
                int expectMatchingTime = responseInfo != null && responseInfo.response != null ? responseInfo.response.getExpectMatchingTime() : 30;
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(19, 2, expectMatchingTime));
            }

            @Override
            public void onError(final int i, String s)
            {
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(19, 6, i, s));

                // An empty message is replaced before it is shown in a toast or passed to the
                // listener.
                if (TextUtils.isEmpty(s))
                {
                    s = "";
                }

                // 112, 900005 and 114 open the leave-and-retry dialog. After confirming, 114 is
                // resolved through the anchor route and the others through the Kaihei route,
                // unless RoomManager already has a route, which is exited directly.
                if (i == 112 || i == 900005 || i == 114)
                {
                    TraceLogger.e(3, "加入房间时提示已经在房间中或者游戏中 - " + i);
                    // The error code is copied into a final local so the nested listeners can read
                    // it.
                    final int errorCode = i;
                    new ApolloDialog.Builder(activity)
                            .setTitle("是否退出当前房间，进入新的房间")
                            .setPositiveButton("", new OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    activity.showFullScreenLoading();

                                    if (RoomManager.getInstance().getRouteInfo2() == null)
                                    {
                                        GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>()
                                        {
                                            @Override
                                            public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo
                                                    responseInfo)
                                            {
                                                if (errorCode == 114)
                                                {
                                                    // The room id is taken only from a route with status
                                                    // 3 and stays null otherwise.
                                                    Long roomId = null;
                                                    if (responseInfo.response != null)
                                                    {
                                                        if (responseInfo.response.hasRouteInfo())
                                                        {
                                                            if (responseInfo.response.getRouteInfo().getRouteStatus
                                                                    () == 3)
                                                            {
                                                                roomId = responseInfo.response.getRouteInfo
                                                                        ().getEntertainmentRouteInfo
                                                                                ().getEntertainmentRoomId();
                                                            }
                                                        }
                                                    }

                                                    AnchorRoomManager.getInstance().doLeaveRoom(false, roomId, true,
                                                            new IResultListener<LeaveChatRoomRequestBase
                                                                    .ResponseInfo>()
                                                            {
                                                                @Override
                                                                public void onSuccess(LeaveChatRoomRequestBase
                                                                        .ResponseInfo responseInfo)
                                                                {
                                                                    // doLeaveRoom's callback is not moved to the UI
                                                                    // thread, so hiding the loading is posted there,
                                                                    // while rematchPlayer is called directly on the
                                                                    // callback thread.
                                                                    ThreadPool.postUI(() -> activity.hideFullScreenLoading());
                                                                    rematchPlayer(gameMode);
                                                                }

                                                                @Override
                                                                public void onError(int errCode, String errMsg)
                                                                {
                                                                    ThreadPool.postUI(() -> activity.hideFullScreenLoading());
                                                                    CustomToastView.showToastView(errMsg);
                                                                }
                                                            });
                                                } else
                                                {
                                                    // Only a route with status 2 gives a room to exit;
                                                    // otherwise exitRoomThenContinue skips the exit and
                                                    // rematches.
                                                    Common.RouteInfo curRouteInfo = null;

                                                    if (responseInfo.response != null)
                                                    {
                                                        if (responseInfo.response.hasRouteInfo())
                                                        {
                                                            if (responseInfo.response.getRouteInfo().getRouteStatus
                                                                    () == 2)
                                                            {
                                                                curRouteInfo = responseInfo.response.getRouteInfo()
                                                                        .getSmobaGameRouteInfo().getRouteInfo();
                                                            }
                                                        }
                                                    }

                                                    activity.hideFullScreenLoading();
                                                    exitRoomThenContinue(curRouteInfo, gameMode);
                                                }
                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg)
                                            {
                                                activity.hideFullScreenLoading();
                                                CustomToastView.showErrorToastView("" + errMsg);
                                                TraceLogger.e(6, "" + errCode + "  " + errMsg);
                                            }
                                        });
                                    } else
                                    {
                                        activity.hideFullScreenLoading();
                                        exitRoomThenContinue(RoomManager.getInstance().getRouteInfo2(), gameMode);
                                    }
                                }
                            }).setNegativeButton("", new OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                            .create().show();

                } else if (i == 900029)
                {
                    // 900029 shows the version dialog and does not call requestErrorListener.
                    UpdateUtil.showVersionTooLowDialog(activity, "当前版本不支持该模式噢，快更新新版本吧！");
                } else
                {
                    CustomToastView.showToastView(s);
                    if (requestErrorListener != null)
                    {
                        requestErrorListener.onRequestError(i, s);
                    }
                }
            }
        });
    }

    public static void startQuickMatch(BaseFragmentActivity activity, final int gameMode,
                                          RequestErrorListener requestErrorListener)
    {
        // Like joinSmobaInvite, a double click is dropped without any listener call.
        if (NoDoubleClickUtils.isDoubleClick())
        {
            return;
        }

        if (!checkKaiheiAvailable(activity, false))
        {
            if (requestErrorListener != null)
            {
                requestErrorListener.onRequestError(-1000, "checkKaiheiAvaliable fail");
            }
            return;
        }

        // inviteJoin is true and entityId is 0, so no room counts as the target and the Kaihei
        // self-host refusal is skipped. onSameRoom and onCancel only log, and requestErrorListener
        // gets no report from them.
        prepareEnterRoomDefault(activity, true, MatchSource.ANCHOR, 0, null, false, 0, new RoomActionCallback()
        {
            @Override
            public void onProceed()
            {
                matchPlayerForGame(activity, gameMode, requestErrorListener);
            }

            @Override
            public void onSameRoom()
            {
                Logger.d("RoomUtils", "onSameRoomClick: ");
            }

            @Override
            public void onCancel()
            {
                Logger.d("RoomUtils", "checkFail: ");
            }
        });
    }

    /**
     * 加入派对房间，进房前检查当前房间状态和被踢出的记录
     */
    public static void joinEntertainmentRoom(long roomId, int gameId, boolean forEntertainment,
                                             @Nullable Chat.EnterRoomPath path, BaseFragmentActivity activity,
                                             boolean jumpIntoPage,
                                             IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener,
                                             AlertDialogShower alertDialogShower) {
        // The requested id and the current round id are logged before any guard, so rejected
        // attempts also show up in the log.
        Logger.i("wjywjy_RoomUtils", "joinEntertainmentRoom --- " + path
                + ", joinRoomId = " + roomId
                + ", curRoomId = " + AnchorRoomManager.getInstance().getGameRoundId());

        {
            // While AnchorRoomManager is still loading a room, the new attempt is rejected with
            // -90004 and no dialog.
            if (AnchorRoomManager.getInstance().isLoading()) {
                if (listener != null) {
                    listener.onError(-90004, "双击太快，当前正在加入房间中");
                }
                Logger.e("wjywjy_RoomUtils", "joinEntertainmentRoom but is enterRooming!!! ");
                return;
            }

            long joinRoomId = roomId;

            // For entertainment with no valid id, the target is the current round when in FM mode,
            // otherwise the FM room id held by FmProgramManager.
            if (forEntertainment && roomId <= 0) {
                joinRoomId = AnchorRoomManager.getInstance().isFmMode() ? AnchorRoomManager.getInstance()
                        .getGameRoundId() : FmProgramManager.getInstance().getFmRoomId();
            }

            // The kick time is in server milliseconds, and the window is 24 x 3600 x 1000 =
            // 86,400,000 ms. Inside it the join fails with -90003, and the toast is skipped only
            // for the banner path.
            long lastKickAnchorRoomTime = SharePreferenceManager.getInstance().getUserSP()
                    .getLong("time_been_kick_out_from_anchor_room_" + joinRoomId, 0);
            if (lastKickAnchorRoomTime > 0 && TimeUtils.getCurrentServerTime() - lastKickAnchorRoomTime <= 24 * 3600 * 1000) {
                if (path != Chat.EnterRoomPath.kEnterRoomFromBanner) {
                    // Banner点击进房不弹toast
                    CustomToastView.showToastView("你被主持人踢出房间，1天内无法再次进入");
                }
                if (listener != null) {
                    listener.onError(-90003, "你被主持人踢出房间，1天内无法再次进入");
                }
                return;
            }

            // 如果踢人时间距离现在超过1天，从缓存中移除该房间
            if (lastKickAnchorRoomTime > 0 && TimeUtils.getCurrentServerTime() - lastKickAnchorRoomTime > 24 * 3600 * 1000) {
                String kickedAnchorRoomStr = SharePreferenceManager.getInstance().getUserSP().getString("kicked_anchor_room", "");
                if (kickedAnchorRoomStr.contains("_" + joinRoomId)) {
                    String newKickedAnchorRoomStr = kickedAnchorRoomStr.replaceAll("_" + joinRoomId + "(?=_|$)", "");
                    SharePreferenceManager.getInstance().getUserSP().putString("kicked_anchor_room", newKickedAnchorRoomStr);
                }
            }

            final long finalRoomId = joinRoomId;
            // inviteJoin is true and the source is ANCHOR, so the anchor-owner re-create block
            // does not apply. The empty onSameRoom and onCancel below leave listener without a
            // call.
            prepareEnterRoom(activity, true, MatchSource.ANCHOR, finalRoomId, path, false, 0, new RoomActionCallback()
            {
                @Override
                public void onProceed() {
                    if (!forEntertainment) {
                        joinAnchorRoomByPath(finalRoomId, gameId, path, activity, jumpIntoPage, listener);
                    } else {
                        List<Fm.FmProgramInfo> fmPrograms = FmProgramManager.getInstance().getPrograms();

                        // Cached programs let the join start at once; otherwise the list is
                        // fetched with full-screen loading, and joinFmProgramRoom is told that
                        // loading is already shown.
                        if (fmPrograms != null && fmPrograms.size() > 0) {
                            // 已有节目缓存
                            joinFmProgramRoom(fmPrograms, FmProgramManager.getInstance().getTitle(), finalRoomId,
                                    path, activity, false, jumpIntoPage, listener);
                        } else {
                            activity.showFullScreenLoading();     //由于是走网络，需要显示loading
                            FmProgramManager.getInstance().requestPrograms(true, new FmProgramManager.ProgramsCallback()
                            {

                                @Override
                                public void onProgramsLoaded(List<Fm.FmProgramInfo> data, String title, int
                                        fmRoomId) {
                                    // After a fetch, the room id returned by the loader is used
                                    // rather than finalRoomId, and the list-changed event is
                                    // posted after the join has started.
                                    joinFmProgramRoom(data, title, fmRoomId, path, activity, true, jumpIntoPage,
                                            listener);
                                    EventBus.getDefault().post(new FmRoomEvent(FmRoomEvent.FmEventType
                                            .PROGRAM_LIST_CHANGED));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onSameRoom() {

                }

                @Override
                public void onCancel()
                {

                }
            }, alertDialogShower);
        }


    }

    public static void joinEntertainmentRoomDefault(long roomId, int gameId, boolean forEntertainment,
                                                    @Nullable Chat.EnterRoomPath path, BaseFragmentActivity activity,
                                                    boolean jumpIntoPage,
                                                    IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener)
    {
        // Passes defaultDialogShower as the dialog for prepareEnterRoom.
        joinEntertainmentRoom(roomId, gameId, forEntertainment, path, activity, jumpIntoPage, listener, defaultDialogShower);
    }

    private static void joinFmProgramRoom(List<Fm.FmProgramInfo> fmPrograms, String name,
                                          long joinRoomId, @Nullable Chat.EnterRoomPath path,
                                          BaseFragmentActivity activity, boolean fromNetWork, boolean
                                                  jumpIntoPage,
                                          IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener)
    {
        // The current program is found through a snapshot built from the list, title and room id.
        Fm.FmProgramInfo currentProgram = null;

        if (fmPrograms != null && fmPrograms.size() > 0) {
            FmProgramManager.ProgramListSnapshot snapshot = new FmProgramManager.ProgramListSnapshot(fmPrograms, name, joinRoomId);
            currentProgram = snapshot.findCurrentProgram();
        }

        // With no current program the join fails with -90003; loading is hidden only when it was
        // started by the network fetch, since this method has not shown it yet.
        if (currentProgram == null) {
            CustomToastView.showErrorToastView("当前电台暂无节目");
            if (fromNetWork) {
                activity.hideFullScreenLoading();
            }
            if (listener != null) {
                listener.onError(-90003, "");
            }
            return;
        }

        final Fm.FmProgramInfo finalFmCurrentProgram = currentProgram;
        // fromNetWork says who owns the loading: when true the caller already showed it, otherwise
        // it is shown here, and both outcomes below hide it.
        if (!fromNetWork) {
            activity.showFullScreenLoading();
        }

        // true marks an entertainment entry; a null path is sent as 0. On success the room page
        // opens with the program and title only when jumpIntoPage is set.
        AnchorRoomManager.getInstance().enterRoom(true, joinRoomId,
                path == null ? 0 : path.getNumber(), new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                        activity.hideFullScreenLoading();
                        if (jumpIntoPage) {
                            StartFragment.launchAnchorRoomFragment(joinRoomId, path,
                                    finalFmCurrentProgram, name, activity);
                        }
                        if (listener != null) {
                            listener.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        activity.hideFullScreenLoading();

                        // The game id is passed as 0, so a ban error here shows the dialog without
                        // a game name.
                        handleJoinRoomError(joinRoomId, 0, path == null ? 0 : path.getNumber(), errCode, errMsg);
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
    }

    /**
     * 直接加入派对房间
     *
     * @param path 进入路径
     */
    private static void joinAnchorRoomByPath(long joinRoomId, int gameId, @Nullable Chat.EnterRoomPath path,
                                             BaseFragmentActivity activity, boolean jumpIntoPage,
                                             IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener) {
        // This path always shows its own loading before entering; enterRoom's first argument is
        // false here, unlike the FM path.
        activity.showFullScreenLoading();     //由于是走网络，需要显示loading

        AnchorRoomManager.getInstance().enterRoom(false, joinRoomId,
                path == null ? 0 : path.getNumber(), new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {

                        activity.hideFullScreenLoading();
                        if (jumpIntoPage) {
                            StartFragment.launchAnchorRoomFragment(joinRoomId, path, activity);
                        }
                        if (listener != null) {
                            listener.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        activity.hideFullScreenLoading();
                        handleJoinRoomError(joinRoomId, gameId, path == null ? 0 : path.getNumber(), errCode, errMsg);
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
    }

    /**
     * Maps codes to user text: 603003 full, 603005 host closed (suppressed while hostClosedRoom is
     * true), 114, -90001 and -90002 ask to leave first, and 6000018 shows the ban dialog with no
     * toast. Any other code shows its message and code, for example "x(42)". Path 5 suppresses the
     * toast; both events are posted whatever the code.
     */
    public static void handleJoinRoomError(long joinRoomId, int gameId, int path, int errCode, String errMsg) {
        String showMsg = null;
        if (errCode == 603003) {
            showMsg = "房间人数已满";
        } else if (errCode == 603004) {
            showMsg = "";
        } else if (errCode == 603005) {
            if (!RoomUtils.hostClosedRoom) {
                showMsg = "房主刚刚关了房间";
            }
        } else if (errCode == 114 ||
                errCode == -90001 ||
                errCode == -90002) {
            showMsg = "需要退出当前房间，才能加入新房间";
        } else if (errCode == 6000018) {
            showBanDialog(gameId);
        } else {
            showMsg = "" + errMsg + "(" + errCode + ")";
        }
        if (!TextUtils.isEmpty(showMsg) && path != 5) {
            CustomToastView.showToastView(showMsg);
        }

        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.JOIN_SQURE_ROOM_ERROR, joinRoomId));
        EventBus.getDefault().post(new OnlinePlayerJoinRoomErrorEvent(errCode, joinRoomId));
    }


    /**
     * 随机选取房间背景、主题和介绍后创建游戏房间
     */
    public static void createChatGameRoom(BaseFragmentActivity activity, int currentGameId,
                                    Common.GamePara mConf, Chat.EnterRoomPath enterRoomPath,
                                    Chat.ChatGameLaunchSource source,
                                    IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener)
    {
        // The theme icon URL comes from the game's web version config.
        String roomThemeIconUrl = ConfigUtil.getGameWebVersion(currentGameId);
        // Background, theme and introduce are each picked at random from config; an empty or
        // missing list gives null, which later becomes id 1 or empty content.
        Random random = new Random();

        List<FmConfOuterClass.RoomBackgroundConf> backgroundConfs =
                EntertainmentConfigUtil.getRoomBackgroundConfs();
        FmConfOuterClass.RoomBackgroundConf roomBackgroundConf = backgroundConfs != null &&
                backgroundConfs.size() > 0 ?
                backgroundConfs.get(random.nextInt(backgroundConfs.size())) : null;
        List<FmConfOuterClass.RoomThemeConf> themeConfs = EntertainmentConfigUtil.getRoomThemeConfs();
        FmConfOuterClass.RoomThemeConf roomThemeConf = themeConfs != null && themeConfs.size() > 0 ?
                themeConfs.get(random.nextInt(themeConfs.size())) : null;
        List<FmConfOuterClass.RoomIntroduceConf> introduceConfs = EntertainmentConfigUtil
                .getRoomIntroduceConfsFor(true, currentGameId);
        FmConfOuterClass.RoomIntroduceConf roomIntroduceConf = introduceConfs != null && introduceConfs.size() > 0 ?
                introduceConfs.get(random.nextInt(introduceConfs.size())) : null;

        Logger.i("RoomUtils", "createAndEnterMatchGameRoom - CreateChatGameRoom - ChatGameLaunchSource." + source
                + ", gameId = " + currentGameId);

        createChatGameRoomWithConf(activity, currentGameId, mConf, enterRoomPath, source, listener, roomThemeIconUrl,
                roomBackgroundConf, roomThemeConf, roomIntroduceConf);
    }
    
    
    public static void createChatGameRoomWithConf(BaseFragmentActivity activity, final int gameId,
                                                  final Common.GamePara gamePara,
                                                  final Chat.EnterRoomPath enterRoomPath,
                                                  final Chat.ChatGameLaunchSource source,
                                                  final IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener,
                                                  String roomThemeIconUrl,
                                                  FmConfOuterClass.RoomBackgroundConf roomBackgroundConf,
                                                  FmConfOuterClass.RoomThemeConf roomThemeConf,
                                                  FmConfOuterClass.RoomIntroduceConf roomIntroduceConf)
    {
        // assistantRoom is the inverse of the entertainment mic: 0 when it is on, 1 when it is
        // off.
        int assistantRoom = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) ? 0 : 1;

        // A null source is sent as 0; the other numeric argument is fixed at 0.
        CreateChatGameRoomRequestUtil.CreateChatGameRoom(roomThemeConf != null ? roomThemeConf.getId() : 1,
                roomBackgroundConf != null ? roomBackgroundConf.getId() : 1,
                roomIntroduceConf != null ? roomIntroduceConf.getContent() : "", assistantRoom, gameId, roomThemeIconUrl,
                source != null ? source.getNumber() : 0, 0, gamePara, new IResultListener<CreateChatGameRoomRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(CreateChatGameRoomRequestBase.ResponseInfo responseInfo) {
                        // A null response ends the flow with no listener call. Otherwise the new
                        // room is joined through joinEntertainmentRoomDefault without opening its
                        // page, so prepareEnterRoom still runs first.
                        if (responseInfo != null) {
                            // 重入房间
                            joinEntertainmentRoomDefault(responseInfo.response.getRoomId(), gameId, false, enterRoomPath, activity,
                                    false,
                                    new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                            if (listener != null) {
                                                listener.onSuccess(responseInfo);
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            Logger.e("RoomUtils", "createAnchorRoom, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                            if (listener != null) {
                                                listener.onError(errCode, errMsg);
                                            }
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // 114 is the code the in-code comment calls already in a room: the current
                        // entertainment room is looked up and joined instead; a missing or
                        // non-positive id reports -1.
                        if (errCode == 114) {
                            // 已经在房间中
                            GetEntertainmentRouteInfoRequestUtil.GetEntertainmentRouteInfo(new IResultListener<GetEntertainmentRouteInfoRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(GetEntertainmentRouteInfoRequestBase.ResponseInfo responseInfo) {
                                    if (responseInfo != null && responseInfo.response != null && responseInfo.response.getEntertainmentRoomId() > 0) {
                                        long roomId = responseInfo.response.getEntertainmentRoomId();

                                        // 加入房间
                                        joinEntertainmentRoomDefault(roomId, gameId, false, null, activity, false,
                                                new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                                        if (listener != null) {
                                                            listener.onSuccess(responseInfo);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(int errCode, String errMsg) {
                                                        Logger.e("RoomUtils", "createAnchorRoom, getRouteInfo, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                                        if (listener != null) {
                                                            listener.onError(errCode, errMsg);
                                                        }
                                                    }
                                                });

                                    } else {
                                        Logger.e("RoomUtils", "getAnchorRoute success, but roomId is invalid");
                                        if (listener != null) {
                                            listener.onError(-1, "getAnchorRoute success, but roomId is invalid");
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    Logger.e("RoomUtils", "kErrCodeUserInEntertainmentRoom, getRouteInfo error " + errCode + ", " + errMsg);
                                    if (listener != null) {
                                        listener.onError(errCode, errMsg);
                                    }
                                }
                            });

                        } else if (errCode == -8000) {
                            // -8000 is reported with a fixed network message to both the toast and
                            // the listener.
                            CustomToastView.showToastView("网络已断开，请检查网络");
                            if (listener != null) {
                                listener.onError(-8000, "网络已断开，请检查网络");
                            }
                        } else if (errCode == 6000022) {
                            // 6000022 reports the update message, then opens the anchor create
                            // page with is_game false.
                            CustomToastView.showToastView("当前游戏版本过低，请在派对房间进行更新");
                            if (listener != null) {
                                listener.onError(errCode, "当前游戏版本过低，请在派对房间进行更新");
                            }
                            AnchorRoomCreateFragment anchorRoomCreateFragment = new AnchorRoomCreateFragment();
                            Bundle bundles = new Bundle();
                            bundles.putBoolean("is_game", false);
                            activity.startFragment(anchorRoomCreateFragment, bundles, true, 1, true);
                        } else if (errCode == 6000025) {
                            // 6000025 falls back to creating a plain entertainment room with the
                            // same theme, background and introduce, then joins it with game id 0.
                            CreateEntertainmentRoomRequestUtil.CreateEntertainmentRoom(roomThemeConf != null ? roomThemeConf.getId() : 1,
                                    roomBackgroundConf != null ? roomBackgroundConf.getId() : 1, roomIntroduceConf != null ? roomIntroduceConf.getContent() : "",
                                    GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) ? 0 : 1, 0,
                                    new IResultListener<CreateEntertainmentRoomRequestBase.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(CreateEntertainmentRoomRequestBase.ResponseInfo responseInfo) {
                                            joinEntertainmentRoomDefault(responseInfo.response.getRoomId(), 0, false, null, activity, false,
                                                    new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                        @Override
                                                        public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                                            if (listener != null) {
                                                                listener.onSuccess(responseInfo);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String errMsg) {
                                                            Logger.e("RoomUtils", "kErrCodeGameIdNotEqual, CreateChatGameRoom success, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                                            if (listener != null) {
                                                                listener.onError(errCode, errMsg);
                                                            }
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            Logger.e("RoomUtils", "kErrCodeGameIdNotEqual, CreateChatGameRoom error " + errCode + ", " + errMsg);
                                            if (listener != null) {
                                                listener.onError(errCode, errMsg);
                                            }
                                        }
                                    });

                        } else {
                            String showMsg = "";
                            if (errCode == 6000018) {
                                showBanDialog(gameId);
                            } else {
                                // Debug builds append the error code; the listener gets the same
                                // text as the toast, or only the ban dialog's empty result for
                                // 6000018.
                                showMsg = "" + errMsg + (Env.isRealDebugMode() ? "DebugOnly：(" + errCode + ")" : "");
                            }
                            if (listener != null) {
                                listener.onError(errCode, showMsg);
                            }
                            CustomToastView.showToastView(showMsg);
                        }
                    }
                });
    }

    /**
     * 进入创建开黑房间页
     */
    public static void createPlanARoom(boolean notLimit, boolean isFromLbs, BaseFragmentActivity context) {
        // isCreate is true, so a failure shows the create-form message and returns without opening
        // anything.
        if (!checkKaiheiAvailable(context, true)) {
            return;
        }

        // The source code is 15 for LBS, 12 when not limited and 10 otherwise; LBS takes priority
        // over notLimit.
        int createForm;
        if (isFromLbs) {
            createForm = 15;
        } else {
            createForm = notLimit ? 12 : 10;
        }

        // entityId -1 never matches a room, so the SMOBA self-host refusal, an exit dialog or the
        // single-battle guards decide whether the create page opens.
        RoomUtils.prepareEnterRoomDefault(context, false, MatchSource.SMOBA, -1, null, false, 0 , new RoomActionCallback() {
            @Override
            public void onProceed() {
                Bundle bundle = new Bundle();
                bundle.putInt("source_from", createForm);

                // 设置入口标识
                bundle.putString("mta_stat_name", "planA_createroom_createpage");

                // The source code and the stats entry name travel to CreateGameRoomFragment in the
                // bundle.
                context.startFragment(new CreateGameRoomFragment(), bundle, true, 1, true); // 进入房间
            }

            @Override
            public void onSameRoom() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void joinAnchorRoom(long joinRoomId, boolean forEntertainment, @Nullable Chat.EnterRoomPath path,
                                      BaseFragmentActivity activity) {
        // Game id 0 and no callback, so only the joins and events inside the shared flow take
        // effect.
        joinAnchorRoomWithCallback(joinRoomId, 0, forEntertainment, path, activity, null);
    }

    // 加入派对房间(游戏房间)
    public static void joinAnchorRoomWithCallback(long joinRoomId, int gameId, boolean forEntertainment, @Nullable Chat.EnterRoomPath path,
                                                          BaseFragmentActivity activity, IResultListener<EnterChatRoomRequestBase.ResponseInfo> callback) {
        // jumpIntoPage is true, so a successful join opens the room page before the follow check
        // starts and the launch tip is sent, both before the caller's callback runs.
        joinEntertainmentRoomDefault(joinRoomId, gameId, forEntertainment, path, activity, true, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                AnchorRoomManager.getInstance().startFollowCheck();
                AnchorRoomManager.getInstance().sendGameLaunchTip();
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed join that came in through a URL scheme also posts FINISH_SELF, then
                // passes the error to the caller.
                if (path == Chat.EnterRoomPath.kEnterRoomFromUrlScheme) {
                    EventBus.getDefault().post(new NoticeActionEvent(NoticeActionEvent.NoticeAction.FINISH_SELF));
                }
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

}
