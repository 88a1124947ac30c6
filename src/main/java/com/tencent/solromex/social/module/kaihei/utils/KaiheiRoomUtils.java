/*
 * Static helpers that gate and drive room actions for two kinds of room: kaihei rooms tracked by
 * RoomManager, and anchor or FM party rooms tracked by AnchorRoomManager. Entry points such as
 * inviteToGangUpRoom, joinGangUpRoom, createKaiheiRoom, enterAnchorRoomChecked and
 * createDrawGuessRoom first validate the local user with checkKaiheiAvailable or ban checks. They
 * then pass through handleRoomSwitch, which decides from the current route or anchor room whether
 * to reuse that room, ask the user to leave it, or proceed at once. Only after that do they send
 * protocol requests through RoomProtocolUtil, ProfileProtocolUtil or AnchorRoomManager. Outcomes
 * come back asynchronously as toasts, dialogs, EventBus events (MatchStatusEvent, RoomEvent,
 * FmActionEvent) and the RoomSwitchCallback, ErrorCallback and InviteCallback interfaces. Kick
 * cooldowns live in the user SharedPreferences, keyed by room id, so they persist between calls.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.InviteGangupRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRouteInfoRequest;
import com.tencent.solromex.social.core.protocol.request.room.JoinRoomRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.BanTimeManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.game.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.fm.FmActionEvent;
import com.tencent.solromex.social.module.fm.FmInviteSender;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.kaihei.CreateGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.notice.NoticeActionEvent;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.Fm;
import solromex.GameConf;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Profile;
import solromex.Room;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every decision reads room and user state fresh from
 * RoomManager, AnchorRoomManager, UserInfoManager and preferences at call time; results of earlier
 * calls are never cached here.
 */
public class KaiheiRoomUtils {


    /**
     * Returns true only when the local user passes the role checks and GameLauncher reports the
     * game installed. A missing local profile skips every role check and goes straight to the
     * install check. A role with platform or partition <= 0 gets an error toast. An account that
     * is not on an Android server type, or is below level 6, is refused: either a dialog explains
     * why, or, when hasHighLevelGameRole finds a qualifying alternate role, a prompt offers to
     * switch account. isCreate only selects the verb in the messages.
     */
    public static boolean checkKaiheiAvailable(final BaseFragmentActivity activity, boolean isCreate) {
        // Final because the switch-account listener below captures it and passes it to
        // ChangeAccountDialog.
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        if (userInfo != null) {
            // A platform or partition of zero or less means no usable game role is recorded, so
            // the user is told to create one first; the other checks are not reached.
            if (userInfo.gamePlatform <= 0 || userInfo.gamePartition <= 0) {
                CustomToastView.showErrorToastView("请先创建游戏角色，再" + (isCreate ? "创建" : "加入") + "房间");
                return false;
            } else if (!ConfigUtil.isAndroidServerType(userInfo.gamePlatform) || userInfo.gameLevel < 6) {
                // hasHighLevelGameRole scans every stored role, so a user whose current role is on
                // an iOS area but who also has an Android role at level 8 is offered a switch
                // instead of a hard refusal.
                boolean canGo = hasHighLevelGameRole();
                if (!canGo) {
                    // The default message lists both reasons. It survives only when both
                    // conditions fail, because each branch below replaces it when exactly one
                    // holds: low level on Android, or level 6+ on a non-Android area.
                    String message = "(1) 你的游戏账号是苹果区\n" +
                            "(2) 你的游戏账号低于六级";
                    if (userInfo.gameLevel < 6 && ConfigUtil.isAndroidServerType(userInfo.gamePlatform)) {
                        message = String.format("你的游戏账号低于六级，无法%s开黑房间", isCreate ? "创建" : "加入");
                    } else if (userInfo.gameLevel >= 6 && !ConfigUtil.isAndroidServerType(userInfo.gamePlatform)) {
                        message = String.format("你的游戏账号是苹果区，无法%s开黑房间", isCreate ? "创建" : "加入");
                    }
                    // The confirm button's listener is empty; the dialog only informs, and false
                    // is returned straight away without waiting for any button.
                    new ApolloDialog.Builder(activity).
                            setTitle("无法成功操作，原因是：").
                            setMessage(message).
                            setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                    return false;
                } else {
                    // With a null activity no prompt can be built, so the branch is left without
                    // returning and the result then depends only on the game-installed check.
                    if (activity != null) {
                        // The positive button opens ChangeAccountDialog for the same profile, and
                        // the negative callback is null. The method returns false immediately, so
                        // the caller's action is abandoned even if the user switches account
                        // afterwards.
                        showChangeAccountTip(activity, userInfo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ChangeAccountDialog.Builder(activity).setAccount(userInfo).build().show();
                            }
                        }, null);
                        return false;
                    }
                }
            }
        }
        // Checked last, after each role check has passed or been skipped because no local profile
        // exists.
        if (!GameLauncher.checkGameInstalled()) {
            return false;
        }
        return true;
    }

    /**
     * Chooses title and message by which condition fails: non-Android platform together with level
     * below 6, non-Android platform only, or otherwise level below 6. The else branch covers every
     * remaining case. allUserInfoModel is dereferenced unconditionally, so callers must pass a
     * non-null profile. Both listeners go unchanged into the dialog builder.
     */
    public static void showChangeAccountTip(BaseFragmentActivity activity, AllUserInfoModel allUserInfoModel, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener negativeCallback) {
        String title;
        String content;
        // Logs the identifying fields and the two tested values before branching, so the message
        // that was chosen can be matched against the inputs in the logs.
        Logger.i("tipToChangeAccount", String.format("uid_area_partition:%d_%d_%d  allUserInfoModel.gameLevel:%d allUserInfoModel.gamePlatform:%d",
                allUserInfoModel.uid,
                allUserInfoModel.areaCode,
                allUserInfoModel.gamePartition,
                allUserInfoModel.gameLevel,
                allUserInfoModel.gamePlatform));
        // The combined case is tested first; if the platform-only test came first, a user failing
        // both conditions would see only the platform message.
        if (allUserInfoModel.gameLevel < 6 && !ConfigUtil.isAndroidServerType(allUserInfoModel.gamePlatform)) {

            title = "系统检测到账号不符合条件";
            content = "当前游戏账号是苹果区且不满6级，是否切换为满足条件的游戏账号？";
            Logger.i("tipToChangeAccount", "wrong gamePlatform and level too low");
        } else if (!ConfigUtil.isAndroidServerType(allUserInfoModel.gamePlatform)) {
            title = "系统检测到账号不一致";
            content = "当前游戏帐号是苹果区，是否切换为安卓的游戏账号？";
            Logger.i("tipToChangeAccount", "wrong gamePlatform");
        } else {
            title = "系统检测到账号不满6级";
            content = "当前游戏账号不满6级，是否切换为6级以上的游戏账号？";
            Logger.i("tipToChangeAccount", "level too low");
        }
        ApolloDialog.Builder builder = new ApolloDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("去切换", onClickListener);
        // negativeCallback may be null, as checkKaiheiAvailable passes it; it is handed to
        // ApolloDialog as is.
        builder.setNegativeButton("取消", negativeCallback);
        builder.create().show();
    }

    /**
     * Returns true as soon as any role in the local profile's GameRoleAbsInfo list has an area
     * ConfigUtil treats as Android and a pvp level of at least 6. A missing profile, a null or
     * empty list and null entries all count as no match. Example: roles [(iOS area, 20), (Android
     * area, 5), (Android area, 7)] are scanned in order and the loop stops on the third, returning
     * true.
     */
    public static boolean hasHighLevelGameRole() {
        boolean hasTempHighLevel = false;
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        if (userInfo != null) {
            List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleAbsInfos = userInfo.getGameRoleAbsInfoList();
            if (gameRoleAbsInfos != null && gameRoleAbsInfos.size() > 0) {
                for (int i = 0; i < gameRoleAbsInfos.size(); i++) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo info = gameRoleAbsInfos.get(i);
                    if (info != null && ConfigUtil.isAndroidServerType(info.getArea())) {
                        if (info.getPvplevel() >= 6) {
                            hasTempHighLevel = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasTempHighLevel;
    }


    /**
     * Masks with 0xFF to keep bits 0 to 7 only, so 0x1234 gives 0x34 (52), and any input, negative
     * ones included, yields a value from 0 to 255.
     */
    public static int getLowByte(long mode) {
        return (int) (mode & 0xFF);
    }

    /**
     * Maps a numeric source to the protocol InviteFrom value. 6, 7 and 8 all map to the room
     * value. Unlisted numbers such as 3, 5 or 9 leave the result null, and inviteToGangUpRoom
     * passes that null into inviteGangUpRequest.
     */
    public static Profile.InviteFrom convertInviteFrom(int sourcefrom) {
        Profile.InviteFrom inviteFrom = null;
        switch (sourcefrom) {
            case 1:
                inviteFrom = Profile.InviteFrom.kInviteFromProfile;
                break;
            case 2:
                inviteFrom = Profile.InviteFrom.kInviteFromMessage;
                break;
            case 6:
            case 7:
            case 8:
                inviteFrom = Profile.InviteFrom.kInviteFromRoom;
                break;
            case 4:
                inviteFrom = Profile.InviteFrom.kInviteFromMini;
                break;
            default:
        }
        return inviteFrom;
    }

    /**
     * Counterpart of convertInviteFrom for room creation sources. 11 and 12 both give the one-key
     * value, and 9 gives the title-bar value; createKaiheiRoom produces 11 or 9. Every other
     * number returns null.
     */
    public static Room.CreateFrom convertCreateFrom(int sourcefrom) {
        Room.CreateFrom createFrom = null;
        switch (sourcefrom) {
            case 1:
                createFrom = Room.CreateFrom.kCerateFromOtherProfile;
                break;
            case 2:
                createFrom = Room.CreateFrom.kCreateFromMessagePage;
                break;
            case 4:
                createFrom = Room.CreateFrom.kCreateFromMini;
                break;
            case 9:
                createFrom = Room.CreateFrom.kCreateFromTitleBar;
                break;
            case 10:
                createFrom = Room.CreateFrom.kCreateFromEmptyView;
                break;
            case 11:
                createFrom = Room.CreateFrom.kCerateFromOneKey;
                break;
            case 12:
                createFrom = Room.CreateFrom.kCerateFromOneKey;
                break;
            default:
        }
        return createFrom;
    }

    /**
     * 邀请开黑，不带电台频道参数
     */
    public static void inviteToGangUp(BaseFragmentActivity activity, int sourcefrom, long uid, long groupId, Profile.InviteType inviteType, boolean isApolloGroup, InviteCallback inviteCallback) {
        // Zeros for both chat zone and chat room ids mean an FM invite sent through this overload
        // is forwarded to zone 0, room 0.
        inviteToGangUpRoom(activity, sourcefrom, uid, groupId, inviteType, isApolloGroup, 0, 0, inviteCallback);
    }

    /**
     * 邀请开黑，可带电台频道参数
     */
    public static void inviteToGangUpRoom(final BaseFragmentActivity activity, int sourcefrom, final long uid, long groupId, final Profile.InviteType inviteType, final boolean isApolloGroup, final int chatZoneId, final int chatRoomId, InviteCallback inviteCallback) {
        // Flow: a repeated tap is dropped, checkKaiheiAvailable gates the action, and friend or
        // group-stranger invites check the target's profile. With both a route and a game core
        // present, the invite is built from the live room state and sent directly. Otherwise
        // handleRoomSwitch is consulted and CreateGameRoomFragment opens with every invite
        // parameter in its arguments. inviteCallback is called only on the direct-send path; early
        // returns and the create path report nothing to it.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (!checkKaiheiAvailable(activity, true)) {
            return;
        }

        // Only friend and group-stranger invites to a positive uid are checked; group and FM
        // invites skip this block. If either profile is missing from the local cache, the checks
        // are skipped and the invite continues.
        if (uid > 0 && (inviteType == Profile.InviteType.kInviteTypeFriend || inviteType == Profile.InviteType.kInviteTypeGroupStranger)) {
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(uid);
            if (userInfoModel != null && allUserInfoModel != null) {
                // A target platform of zero or less means the other user has no game role; the
                // invite stops with a toast.
                if (allUserInfoModel.gamePlatform <= 0) {
                    CustomToastView.showToastView("对方还没有创建游戏角色，无法一起开黑");
                    return;
                } else if ((ConfigUtil.isQQServerType(userInfoModel.gamePlatform) && !ConfigUtil.isQQServerType(allUserInfoModel.gamePlatform)) ||
                        (!ConfigUtil.isQQServerType(userInfoModel.gamePlatform) && ConfigUtil.isQQServerType(allUserInfoModel.gamePlatform))) {
                    // The two conditions above form an exclusive-or on isQQServerType: a QQ-server
                    // user paired with a non-QQ user, in either direction, is refused, while
                    // matching pairs continue.
                    CustomToastView.showToastView("微信号和QQ号用户无法一起开黑");
                    return;
                }
            }
        }

        //已在开黑房间中则直接发送邀请，否则先创建房间
        if (RoomManager.getInstance().getRouteInfo() != null && RoomManager.getInstance().getGameCore() != null) {
            if (sourcefrom == 2) {
                //私聊界面开黑次数统计
                MtaReporter.trackCustomEvent("chat_window_kaihei_send");
            }
            // Every invite field is read from the current room state at send time, so the message
            // carries the room's present game mode, host, slogan, grade list and vip flag.
            int gameMode = RoomManager.getInstance().getGameCore().getRoomState().gameMode;
            long hostUid = RoomManager.getInstance().getGameCore().getRoomState().getHostUid();
            String sumbitInviteContent = RoomManager.getInstance().getGameCore().getRoomState().getRoomSologan();
            ArrayList bigGradeList = RoomManager.getInstance().getGameCore().getRoomState().bigGradeList;
            boolean isVipRoom = RoomManager.getInstance().getGameCore().getRoomState().isVipRoom();
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            // area stays 0 when the local profile is missing; the invite is still built and sent
            // with that value.
            int area = 0;
            if (userInfoModel != null) {
                area = userInfoModel.gamePlatform;
            }
            // Final because the listener forwards this exact message to chat or FM after a server
            // success. The vip flag is encoded as 1 or 0, and the invite type as its protocol
            // number.
            final Message.InviteSmobaMsg inviteMsg = Message.InviteSmobaMsg.newBuilder()
                    .setRouteInfo(RoomManager.getInstance().getRouteInfo())
                    .addAllBigGradeList(bigGradeList)
                    .setGameMode(gameMode)
                    .setArea(area)
                    .setInviteContent(sumbitInviteContent)
                    .setInviteType(inviteType.getNumber())
                    .setGroupId(groupId)
                    .setVipRoom(isVipRoom ? 1 : 0)
                    .setHostUid(hostUid)
                    .build();
            // onStart fires before the request, so the caller can show progress; exactly one of
            // onSuccess or onFailure follows from the listener.
            inviteCallback.onStart();
            // convertInviteFrom may give null for an unlisted source; chatRoomId is passed as the
            // room argument as well as being used for the FM forward below.
            ProfileProtocolUtil.inviteGangUpRequest(inviteMsg, inviteType, convertInviteFrom(sourcefrom), groupId, uid, chatRoomId, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    final InviteGangupRequest.ResponseInfo response = (InviteGangupRequest.ResponseInfo) data;
                    onInviteResponse(response);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // Error 111001 is reported to the caller as success, but without the chat or
                    // FM follow-up message that a real server success sends.
                    if (errCode == 111001) {
                        inviteCallback.onSuccess();
                    } else {
                        inviteCallback.onFailure(errCode, errMsg);
                    }
                }

                // After a server success, friend and group invites are also posted into the chat,
                // with 1 for group and 0 for friend and uid as the target. FM invites go to the
                // given zone and room. Group-stranger and other types send nothing extra.
                // onSuccess follows in every case.
                private void onInviteResponse(InviteGangupRequest.ResponseInfo response) {
                    if (inviteType == Profile.InviteType.kInviteTypeFriend || inviteType == Profile.InviteType.kInviteTypeGroup) {
                        ChatMessageHelper.sendInviteSmobaSuccess(inviteType == Profile.InviteType.kInviteTypeGroup ? 1 : 0, uid, inviteMsg);

                    } else if (inviteType == Profile.InviteType.kInviteTypeFm) {
                        FmInviteSender.sendInvite(chatZoneId, chatRoomId, inviteMsg);
                    }
                    inviteCallback.onSuccess();
                }
            });
        } else {


            // With no usable kaihei room, the room must be created first. isJoin false and
            // checkHostRoom true let handleRoomSwitch refuse a duplicate while the user hosts a
            // kaihei room; roomId -1 is passed since there is no target room yet.
            handleRoomSwitch(activity, false, true, -1, null, new RoomSwitchCallback() {
                @Override
                public void onProceed() {
                    // Carries every invite parameter into the creation screen; need_goto_chat
                    // carries isApolloGroup, and the FM ids travel as fm_chat_zone_id and
                    // fm_chat_room_id.
                    Bundle args = new Bundle();
                    args.putInt("source_from", sourcefrom);
                    args.putInt("invite_type", inviteType.getNumber());
                    args.putLong("uid", uid);
                    args.putLong("groupId", groupId);
                    args.putBoolean("need_goto_chat", isApolloGroup);
                    args.putInt("fm_chat_zone_id", chatZoneId);
                    args.putInt("fm_chat_room_id", chatRoomId);
                    if (sourcefrom == 2) {
                        //私聊界面开黑次数统计
                        args.putString("mta_stat_name", "chat_window_kaihei_create");
                    }
                    activity.startFragment(new CreateGameRoomFragment(), args, true, 4, true);
                }

                // Skip and fail need no handling here: handleRoomSwitch has already shown the
                // toast, the current room or the cancelled dialog.
                @Override
                public void onSkip() {

                }

                @Override
                public void onFail() {

                }
            });

        }

    }

    /**
     * Returns true when the target is the kaihei room RoomManager already holds. Otherwise it
     * returns true when the room's status is not 2 and either no gang-up config exists for its
     * mode or its player count is below the config's maximum. A null roomInfo and each refusal
     * show an error toast. Example: maxPlayer 5 with 5 players returns false, and with 4 returns
     * true.
     */
    public static boolean canJoinRoom(Room.RoomInfo roomInfo) {
        boolean canJoin = false;
        if (roomInfo == null) {
            CustomToastView.showErrorToastView("房间信息为空");
        } else {
            // Being in the room already takes priority, so the status and capacity checks never
            // block rejoining it; roomInfo.getRouteInfo() is read unguarded here.
            if (RoomManager.getInstance().getRouteInfo() != null && RoomManager.getInstance().getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                canJoin = true;
            } else {
                //判断一下房间人数啊
                if (roomInfo.getRoomStatus() == 2) {
                    CustomToastView.showErrorToastView("该房间正在游戏中，无法加入");
                } else {
                    // Without a config for the game mode the capacity check is skipped and joining
                    // is allowed.
                    SmobaConf.SmobaGangUpConf gangUpConf = ConfigUtil.findGangUpConf(roomInfo.getGameMode());
                    if (gangUpConf != null) {
                        int maxPlayer = gangUpConf.getMaxPlayer();
                        if (roomInfo.getPlayerInfoListCount() >= maxPlayer) {
                            CustomToastView.showErrorToastView("该房间人数已满，无法加入");
                            return canJoin;
                        }
                    }
                    canJoin = true;
                }
            }
        }
        return canJoin;
    }


    /**
     * 加入开黑房间
     */
    public static void joinGangUpRoom(final BaseFragmentActivity activity, final int joinFrom, final long inviterUid, final int matchType,
                                      final Common.RouteInfo routeInfo, final int gameMode,
                                      final ErrorCallback errorCallback) {
        // Each early failure reports its own local code to errorCallback: -1000 for availability,
        // -2000 for version, -4000 for missing profile or route, -3000 for kick cooldown, and
        // -5000 when the room switch fails. A double tap returns without any callback. On proceed
        // it posts MatchStatusEvent 1, sends joinRoom, then posts 2 on success or 6 with the
        // error.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        if (!checkKaiheiAvailable(activity, false)) {
            if (errorCallback != null) {
                errorCallback.onFail(-1000, "checkKaiheiAvaliable fail");
            }
            return;
        }

        // The version check runs before the profile and route checks, so an unsupported mode shows
        // the update dialog even when other data is missing; routeInfo may be null in the log
        // text.
        if (ConfigUtil.isGangUpVersionTooLow(gameMode)) {
            UpdateUtil.showVersionTooLowDialog(activity, "当前版本不支持该模式噢，快更新新版本吧！");
            Logger.e("RoomUtils", "joinSmobaInvite but version too low for gameMode " + gameMode
                    + ", joinFroms = " + joinFrom
                    + ", routeInfo = " + routeInfo);
            if (errorCallback != null) {
                errorCallback.onFail(-2000, "version too low");
            }
            return;
        }

        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        // routeInfo is dereferenced below for its room id, and userInfo supplies area and
        // partition for the role id, so either being null stops here.
        if (userInfo == null || routeInfo == null) {
            CustomToastView.showErrorToastView("数据异常，请稍后重试");
            if (errorCallback != null) {
                errorCallback.onFail(-4000, "data error");
            }
            return;
        }

        // 被大神踢出后的冷却时间
        int banedSec = getKickCooldownLeft(routeInfo.getRoomId());
        // Any positive value blocks the join, and the seconds left are shown in the toast;
        // getKickCooldownLeft applies a 180-second window from the stored kick time.
        if (banedSec > 0) {
            CustomToastView.showToastView("暂时无法加入该大神房间，请稍候再试(" + banedSec + "秒)");
            if (errorCallback != null) {
                errorCallback.onFail(-3000, "vip room fail");
            }
            return;
        }

        // isJoin true together with the target id lets handleRoomSwitch skip when the user is
        // already in this kaihei room, showing it instead, and ask before leaving a different one.
        handleRoomSwitch(activity, true, true, routeInfo.getRoomId(), null, new RoomSwitchCallback() {
            @Override
            public void onProceed() {
                // Status 1 is posted before the request; the listener then posts 2 on success or 6
                // with the error code and message, all tagged with the same matchType.
                EventBus.getDefault().post(new MatchStatusEvent(matchType, 1));
                // Built once and kept final, so a retry through showJoinNewRoomDialog reuses the
                // same uid, area and partition.
                final GameRoleInfoOuterClass.GameRoleId gameRoleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                        .setUid(AccountManager.getInstance().getUserId())
                        .setArea(userInfo.gamePlatform)
                        .setPartition(userInfo.gamePartition)
                        .build();
                RoomProtocolUtil.joinRoom(
                        routeInfo,
                        "",
                        joinFrom,
                        inviterUid,
                        gameRoleId,
                        RoomUtils.getMicStatus(),
                        new IResultListener() {
                            @Override
                            public void onSuccess(Object data) {
                                JoinRoomRequest.ResponseInfo response = (JoinRoomRequest.ResponseInfo) data;
                                onJoinSuccess(response);

                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                // The error event is posted before any branching, so subscribers
                                // learn of every failure, even the ones that lead into the retry
                                // dialog.
                                EventBus.getDefault().post(new MatchStatusEvent(matchType, 6, errCode, errMsg));
                                final int ERROR_CODE_JOIN_OTHER_ROOM = 112;
                                final int ERROR_CODE_INVALID_STATUS = 900005;
                                final int ERROR_CODE_CLIENT_VESRSION_TOO_LOW = 900029;
                                // 112 and 900005 open the leave-and-join dialog instead of calling
                                // errorCallback; the callback then fires only if the later exit or
                                // join fails.
                                if (errCode == ERROR_CODE_JOIN_OTHER_ROOM || errCode == ERROR_CODE_INVALID_STATUS) {
                                    TraceLogger.e(3, "加入房间时提示已经在房间中或者游戏中 - " + errCode);
                                    showJoinNewRoomDialog(activity, routeInfo, joinFrom, inviterUid, matchType, gameRoleId, errorCallback);
                                } else if (errCode == ERROR_CODE_CLIENT_VESRSION_TOO_LOW) {
                                    UpdateUtil.showVersionTooLowDialog(activity, "当前版本不支持该模式噢，快更新新版本吧！");
                                    Logger.e("RoomUtils", "extraProtect joinSmobaInvite but version too low for gameMode " + gameMode
                                            + ", joinFroms = " + joinFrom
                                            + ", routeInfo = " + routeInfo);
                                } else {
                                    // Any other server error shows the server's message as a toast
                                    // and passes the code and message on unchanged.
                                    CustomToastView.showToastView(errMsg);
                                    if (errorCallback != null) {
                                        errorCallback.onFail(errCode, errMsg);
                                    }
                                }

                            }

                            // Success hides the full-screen loading overlay and posts status 2; no
                            // callback is invoked, so callers learn of success only through the
                            // event.
                            private void onJoinSuccess(JoinRoomRequest.ResponseInfo response) {
                                activity.hideFullScreenLoading();
                                EventBus.getDefault().post(new MatchStatusEvent(matchType, 2));
                            }
                        }
                );
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onFail() {
                if (errorCallback != null) {
                    errorCallback.onFail(-5000, "checkStatusWhenJoinOrCreate fail");
                }
            }
        });

    }

    /**
     * On confirm, exits the current kaihei room and joins the target through exitRoomAndJoin,
     * using RoomManager's route when known and otherwise fetching the route from the server first.
     * Cancel only dismisses, leaving errorCallback uncalled. The loading overlay shown on confirm
     * is hidden on every failure and on join success.
     */
    private static void showJoinNewRoomDialog(final BaseFragmentActivity activity, final Common.RouteInfo routeInfo,
                                              final int joinFrom, final long inviterUid, final int matchType,
                                              final GameRoleInfoOuterClass.GameRoleId gameRoleId, final ErrorCallback errorCallback) {
        new ApolloDialog.Builder(activity)
                .setTitle("是否退出当前房间，进入新的房间呢？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.showFullScreenLoading();
                        // When the client holds no route for the room the server says it is in,
                        // the current route is fetched so there is something to exit.
                        if (RoomManager.getInstance().getRouteInfo() == null) {
                            RoomProtocolUtil.getRouteInfo(new IResultListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    GetRouteInfoRequest.ResponseInfo response = (GetRouteInfoRequest.ResponseInfo) data;
                                    onRouteInfoResult(response);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    // A failed route fetch ends the flow with a toast and trace
                                    // log; errorCallback is not called.
                                    activity.hideFullScreenLoading();
                                    CustomToastView.showErrorToastView("获取路由信息失败，" + errMsg);
                                    TraceLogger.e(6, "获取路由信息失败，" + errCode + "  " + errMsg);
                                }

                                public void onRouteInfoResult(GetRouteInfoRequest.ResponseInfo response) {
                                    exitRoomAndJoin(activity, response.response.getRouteInfo(), routeInfo, joinFrom, inviterUid, matchType, gameRoleId, errorCallback);
                                }

                            });
                        } else {
                            // A locally known route is exited directly, with no extra round trip.
                            exitRoomAndJoin(activity, RoomManager.getInstance().getRouteInfo(), routeInfo, joinFrom, inviterUid, matchType, gameRoleId, errorCallback);
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 退出旧房间加入新房间
     */
    private static void exitRoomAndJoin(final BaseFragmentActivity activity, Common.RouteInfo oldRouteInfo, final Common.RouteInfo routeInfo, final int joinFrom, final long inviterUid, final int matchType, final GameRoleInfoOuterClass.GameRoleId gameRoleId, final ErrorCallback errorCallback) {
        // Strictly sequential: joinRoom is sent only from the exit success handler, so the new
        // join never races the exit. The value 1 passed to exitRoomProxy is the same one
        // handleRoomSwitch and createDrawGuessRoom use.
        RoomProtocolUtil.exitRoomProxy(oldRouteInfo, 1, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                ExitRoomRequest.ResponseInfo response = (ExitRoomRequest.ResponseInfo) data;
                onExitSuccess(response);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // An exit failure hides the overlay and reports the server code with a fixed
                // message; the join is never attempted.
                activity.hideFullScreenLoading();
                CustomToastView.showErrorToastView("退出房间失败，" + errMsg);
                TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                if (errorCallback != null) {
                    errorCallback.onFail(errCode, "exitRoom fail");
                }
            }

            public void onExitSuccess(ExitRoomRequest.ResponseInfo response) {
                RoomProtocolUtil.joinRoom(
                        routeInfo,
                        "",
                        joinFrom,
                        inviterUid,
                        gameRoleId,
                        RoomUtils.getMicStatus(),
                        new IResultListener() {
                            @Override
                            public void onSuccess(Object data) {
                                JoinRoomRequest.ResponseInfo response = (JoinRoomRequest.ResponseInfo) data;
                                onJoinSuccess(response);

                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                // A join failure after a successful exit leaves the user in
                                // neither room; the server's code and message go to errorCallback.
                                activity.hideFullScreenLoading();
                                CustomToastView.showErrorToastView("加入房间失败，" + errMsg);
                                if (errorCallback != null) {
                                    errorCallback.onFail(errCode, errMsg);
                                }
                            }

                            // Posts the same status 2 event as the direct path in joinGangUpRoom,
                            // so subscribers see one success shape for both.
                            private void onJoinSuccess(JoinRoomRequest.ResponseInfo response) {
                                activity.hideFullScreenLoading();
                                EventBus.getDefault().post(new MatchStatusEvent(matchType, 2));
                            }
                        }
                );
            }
        });

    }


    /**
     * Stores time under a key built from the room id, writing on a ThreadPool task, so the caller
     * gets no completion signal. getKickCooldownLeft subtracts this value from the current epoch
     * seconds, so it is read as a time in seconds.
     */
    public static void saveKickTime(long rid, final int time) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final long finalRid = rid;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                SharePreferenceManager.getInstance().getUserSP().putInt("kick_by_manito_time_" + finalRid, time);
            }
        });
    }

    /**
     * Returns the seconds left in a 180-second window after the stored time, or 0 when nothing is
     * stored or the window has passed. Example: stored 1000, now 1100 gives diff 100 and 80 left;
     * now 1200 gives diff 200 and 0. A stored time later than now gives a negative diff and a
     * result above 180.
     */
    public static int getKickCooldownLeft(long rid) {
        int silenceSecondsLeft = 0;
        // 0 is the default for a missing key and is treated as never kicked.
        int lastTime = SharePreferenceManager.getInstance().getUserSP().getInt("kick_by_manito_time_" + rid, 0);
        if (lastTime != 0) {
            // currentTimeMillis divided by 1000 gives epoch seconds, matching the unit of the
            // stored value.
            int timeDiff = (int) (System.currentTimeMillis() / 1000) - lastTime;
            silenceSecondsLeft = timeDiff < 180 ? 180 - timeDiff : 0;
        }
        return silenceSecondsLeft;
    }


    /**
     * needCheckKaiheiDialog only picks the source number: 11 when true, 9 when false. Nothing
     * happens when checkKaiheiAvailable fails. The creation page opens only after handleRoomSwitch
     * proceeds, with a fixed stat name in its arguments.
     */
    public static void createKaiheiRoom(boolean needCheckKaiheiDialog, final BaseFragmentActivity activity) {
        if (checkKaiheiAvailable(activity, true)) {
            final int sourcefrom = needCheckKaiheiDialog ? 11 : 9;

            handleRoomSwitch(activity, false, true, -1, null, new RoomSwitchCallback() {
                @Override
                public void onProceed() {
                    Bundle args = new Bundle();
                    args.putInt("source_from", sourcefrom);
                    args.putString("mta_stat_name", "planA_createroom_createpage");
                    activity.startFragment(new CreateGameRoomFragment(), args, true, 1, true);
                }

                @Override
                public void onSkip() {

                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * Delegates with gameId 0, so a ban error from this entry shows the generic game name in
     * showKickBanDialog.
     */
    public static void enterAnchorRoom(long roomId, boolean isFmRoom, @Nullable Chat.EnterRoomPath enterRoomPath,
                                       BaseFragmentActivity activity) {
        enterAnchorRoomWithMode(roomId, 0, isFmRoom, enterRoomPath, activity);
    }

    /**
     * Always launches the room fragment (startRoom true). On success it starts AnchorRoomManager's
     * follow check. On error, only an entry from a URL scheme posts NoticeActionEvent FINISH_SELF;
     * the user-facing error toast comes from handleJoinRoomError inside the join helpers.
     */
    public static void enterAnchorRoomWithMode(long roomId, int gameId, boolean isFmRoom, @Nullable Chat.EnterRoomPath enterRoomPath,
                                       BaseFragmentActivity activity) {
        enterAnchorRoomChecked(roomId, gameId, isFmRoom, enterRoomPath, activity, true, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                onEnterSuccess((EnterChatRoomRequestBase.ResponseInfo) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (enterRoomPath == Chat.EnterRoomPath.kEnterRoomFromUrlScheme) {
                    EventBus.getDefault().post(new NoticeActionEvent(NoticeActionEvent.NoticeAction.FINISH_SELF));
                }
            }

            public void onEnterSuccess(EnterChatRoomRequestBase.ResponseInfo response) {
                AnchorRoomManager.getInstance().startFollowCheck();
            }
        });
    }


    /**
     * Order: double-tap guard, FM room id resolution, one-day host-kick ban, handleRoomSwitch,
     * then a direct or FM join. Early refusals report -90003 to resultListener. When the switch
     * skips or fails, or the FM program fetch fails, resultListener is not called. startRoom
     * decides whether the room fragment is launched after a successful enter.
     */
    public static void enterAnchorRoomChecked(long roomId, int gameId2, boolean isFmRoom, @Nullable Chat.EnterRoomPath enterRoomPath,
                                       BaseFragmentActivity activity, boolean startRoom, IResultListener<EnterChatRoomRequestBase.ResponseInfo> resultListener) {
        /**
         * 1. 双击
         */
        if (NoDoubleClickUtils.isDoubleClick()) {
            if (resultListener != null) {
                resultListener.onError(-90003, "双击太快");
            }
            return;
        }

        // For FM rooms a non-positive id means the current FM room: the anchor manager's id when
        // it already holds an FM room, else FmProgramManager's id.
        if (isFmRoom) {
            if (roomId <= 0) {
                if (AnchorRoomManager.getInstance().isFmRoom()) {
                    roomId = AnchorRoomManager.getInstance().getRoomId();
                } else {
                    roomId = FmProgramManager.getInstance().getFmRoomId();
                }
            }
        }
        long banTime = SharePreferenceManager.getInstance().getUserSP().getLong(
                "time_been_kick_out_from_anchor_room_" + roomId, 0);
        // The ban is stored per room id and compared with server time, with the window
        // 24*60*60*1000 = 86,400,000, matching the one-day text. Example: kicked at T, a retry at
        // T plus 23 hours is blocked and one at T plus 25 hours passes. A stored 0 means no ban.
        if (banTime > 0 && TimeUtils.getCurrentServerTime() - banTime <= 24 * 60 * 60 * 1000) {
            CustomToastView.showToastView("你被主持人踢出房间，1天内无法再次进入");
            if (resultListener != null) {
                resultListener.onError(-90003, "你被主持人踢出房间，1天内无法再次进入");
            }
            return;
        }

        // Copies the possibly reassigned roomId into a final local for the switch callback.
        final long tempRoomId = roomId;

        /**
         * 1. check是否需要切换
         * 2. 进入
         */
        handleRoomSwitch(activity, true, false, roomId, enterRoomPath, new RoomSwitchCallback() {
            @Override
            public void onProceed() {
                // Non-FM rooms join directly. FM rooms need a program list, so the cached one is
                // used when it is non-empty and otherwise fetched.
                if (!isFmRoom) {
                    joinAnchorRoomDirect(tempRoomId, gameId2, enterRoomPath, activity, startRoom, resultListener);
                } else {
                    List<Fm.FmProgramInfo> programInfoList = FmProgramManager.getInstance().getProgramList();
                    if (programInfoList != null && programInfoList.size() > 0) {
                        joinFmRoom(programInfoList, FmProgramManager.getInstance().getProgramZoneName(),
                                tempRoomId, enterRoomPath, activity, false, startRoom, resultListener);
                    } else {
                        // The overlay is shown before the fetch, so joinFmRoom receives
                        // alreadyShow true; that tells it to hide the overlay itself when no
                        // program is found.
                        activity.showFullScreenLoading();
                        FmProgramManager.getInstance().fetchPrograms(true, new FmProgramManager.FmProgramCallback() {
                            @Override
                            public void onProgramsLoaded(List<Fm.FmProgramInfo> programList, String zoneName, int roomId) {
                                // Uses the room id the fetch reports, not tempRoomId, then
                                // announces the changed program list once the join attempt has
                                // started.
                                joinFmRoom(programList, zoneName, roomId, enterRoomPath, activity, true, startRoom, resultListener);
                                EventBus.getDefault().post(new FmActionEvent(FmActionEvent.ActionType.PROGRAM_LIST_CHANGED));
                            }

                            @Override
                            public void onProgramsFailed(int errorCode, String errorMsg) {
                                // A fetch failure hides the overlay and toasts, but resultListener
                                // is not notified.
                                activity.hideFullScreenLoading();
                                CustomToastView.showErrorToastView("电台信息获取失败, " + errorCode + ", " + errorMsg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * FmProgramPicker chooses a program from the list for zoneName and roomId. With a program, it
     * enters the room as FM, launches the FM fragment when startRoom, and reports success. With
     * none, it toasts, hides the overlay only if the caller showed it, and reports -90003.
     * alreadyShow prevents a second show of the overlay.
     */
    private static void joinFmRoom(List<Fm.FmProgramInfo> programList, String zoneName,
                                   long roomId, @Nullable Chat.EnterRoomPath enterRoomPath,
                                   BaseFragmentActivity activity, boolean alreadyShow
            , boolean startRoom, IResultListener<EnterChatRoomRequestBase.ResponseInfo> resultListener) {
        Fm.FmProgramInfo curProgram = null;
        if (programList != null && programList.size() > 0) {
            final FmProgramManager.FmProgramPicker picker = new FmProgramManager.FmProgramPicker(programList,
                    zoneName, roomId);
            Fm.FmProgramInfo tempProgram = picker.pickProgram();
            curProgram = tempProgram;
        }
        if (curProgram != null) {
            if (!alreadyShow) {
                activity.showFullScreenLoading();
            }
            final Fm.FmProgramInfo programInfo = curProgram;
            // The path number falls back to 0 when enterRoomPath is null; handleJoinRoomError gets
            // gameId 0 for FM rooms, so a ban dialog names no game.
            AnchorRoomManager.getInstance().enterRoom(true, roomId, enterRoomPath != null ? enterRoomPath.getNumber() : 0, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    onEnterSuccess((EnterChatRoomRequestBase.ResponseInfo) data);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    activity.hideFullScreenLoading();
                    handleJoinRoomError(roomId, 0, enterRoomPath != null ? enterRoomPath.getNumber() : 0, errCode, errMsg);
                    if (resultListener != null) {
                        resultListener.onError(errCode, errMsg);
                    }
                }

                public void onEnterSuccess(EnterChatRoomRequestBase.ResponseInfo response) {
                    activity.hideFullScreenLoading();
                    if (startRoom) {
                        // The chosen program and zone name go to the fragment along with the room
                        // id, so it opens on the program the picker chose.
                        AnchorRoomFragment.launchFmRoom(roomId, enterRoomPath, programInfo, zoneName, activity);
                    }
                    if (resultListener != null) {
                        resultListener.onSuccess(response);
                    }
                }
            });
        } else {
            CustomToastView.showErrorToastView("当前电台暂无节目");
            if (alreadyShow) {
                activity.hideFullScreenLoading();
            }
            if (resultListener != null) {
                resultListener.onError(-90003, "电台无节目");
            }
        }

    }

    /**
     * Shows the overlay unconditionally and enters the room as non-FM. Both outcomes hide the
     * overlay before anything else. Errors go through handleJoinRoomError with the real gameId, so
     * a ban dialog can name the game; success launches AnchorRoomFragment when startRoom and then
     * notifies resultListener.
     */
    private static void joinAnchorRoomDirect(final long roomId, final int gameId, @Nullable final Chat.EnterRoomPath enterRoomPath,
                                             final BaseFragmentActivity activity, boolean startRoom,
                                             final IResultListener<EnterChatRoomRequestBase.ResponseInfo> resultListener) {
        activity.showFullScreenLoading();
        AnchorRoomManager.getInstance().enterRoom(false, roomId, enterRoomPath != null ? enterRoomPath.getNumber() : 0, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                onEnterSuccess((EnterChatRoomRequestBase.ResponseInfo) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                activity.hideFullScreenLoading();
                handleJoinRoomError(roomId, gameId, enterRoomPath != null ? enterRoomPath.getNumber() : 0, errCode, errMsg);
                if (resultListener != null) {
                    resultListener.onError(errCode, errMsg);
                }
            }

            public void onEnterSuccess(EnterChatRoomRequestBase.ResponseInfo response) {
                activity.hideFullScreenLoading();
                if (startRoom) {
                    AnchorRoomFragment.launchRoom(roomId, enterRoomPath, activity);
                }
                if (resultListener != null) {
                    resultListener.onSuccess(response);
                }
            }
        });
    }

    /**
     * Turns a code into a toast. 603003, 603004 and 603005 get fixed texts; 114, -90001 and -90002
     * share the leave-current-room text; 6000018 shows the ban dialog with no toast. Any other
     * code shows errMsg with the code, so code 5 with message x becomes 加入失败,x(5). Separately,
     * fromType 3 always posts JOIN_SQURE_ROOM_ERROR for roomId.
     */
    public static void handleJoinRoomError(long roomId, int ganeId, int fromType, int errCode, String errMsg) {
        String toast = null;
        if (errCode == 603003) {
            toast = "房间人数已满";
        } else if (errCode == 603004) {
            toast = "房间不存在";
        } else if (errCode == 603005) {
            toast = "无法进入派对，主持人暂时离开";
        } else if (errCode == 114
                || errCode == -90001
                || errCode == -90002) {
            toast = "需要退出当前房间，才能加入新房间";
        } else if (errCode == 6000018) {
            // toast stays null on this branch, so only the ban dialog appears.
            showKickBanDialog(ganeId);
        } else {
            toast = "加入失败," + errMsg + "(" + errCode + ")";
        }
        if (!TextUtils.isEmpty(toast)) {
            CustomToastView.showToastView(toast);
        }
        // This check runs whatever the code, so a square entry hears about every failure, the ban
        // case included.
        if (fromType == 3) {
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.JOIN_SQURE_ROOM_ERROR, roomId));
        }
    }

    /**
     * Result of handleRoomSwitch. onProceed means nothing blocks the caller's action, either
     * because there was no room or because the old one was left. onSkip means the action is not
     * needed or not allowed: already in the target room, or a duplicate create. onFail means the
     * user cancelled the dialog or leaving failed.
     */
    public interface RoomSwitchCallback {
        void onProceed();

        void onSkip();

        void onFail();
    }


    /**
     * check开黑和娱乐房间的切换,以及是否在游戏中
     *
     * @param checkHostRoom 是否判断自己创建了房间
     * @param roomId        需要打开的房间
     */
    public static void handleRoomSwitch(final BaseFragmentActivity activity, final boolean isJoin, final boolean checkHostRoom,
                                        final long roomId, @Nullable Chat.EnterRoomPath enterRoomPath,
                                        final RoomSwitchCallback callback) {
        // A kaihei route takes precedence: anchor rooms are inspected only when RoomManager has no
        // route. In each kind, the same room id is reused in place, a different room must be left
        // through a dialog or prepareAnchorRoomSwitch, and having no room proceeds at once. The
        // callback may arrive later, after dialogs and network requests.
        if (RoomManager.getInstance().getRouteInfo() != null) {
            //在开黑房间中
            if (RoomManager.getInstance().getRouteInfo().getRoomId() == roomId) {
                // onSkip is delivered before the navigation below, and execution continues after
                // it to bring the room on screen.
                if (callback != null) {
                    callback.onSkip();

                }
                //正好是要加入的房间

                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                // Walks the back stack from the top. If a KaiheiRoomChatFragment exists,
                // everything above it is popped; otherwise a new one is started with the current
                // route serialized as bytes.
                boolean hasTopRoomFragment = false;
                if (fragments != null && fragments.size() > 0) {
                    for (int i = fragments.size() - 1; i >= 0; i--) {
                        if (fragments.get(i) instanceof KaiheiRoomChatFragment) {
                            hasTopRoomFragment = true;
                            break;
                        }
                    }
                }
                if (hasTopRoomFragment) {
                    activity.popUntilClass(KaiheiRoomChatFragment.class);
                } else {
                    Bundle args = new Bundle();
                    args.putByteArray("routeInfo", RoomManager.getInstance().getRouteInfo().toByteArray());
                    activity.startFragment(new KaiheiRoomChatFragment(), args, true, 1, true);
                }

            } else {
                //其他开黑房间,需要退出去

                //如果要创建开黑，检查自己是否是房主,是的的话，不能重复开黑
                if (!isJoin && checkHostRoom && RoomManager.getInstance().getGameCore() != null) {
                    // Only a create with checkHostRoom true is refused when the user hosts the
                    // current kaihei room; a join always gets the leave dialog.
                    RoomInfo gameRoom = RoomManager.getInstance().getGameCore().getRoomState();
                    if (gameRoom != null && gameRoom.isSelfHost()) {
                        CustomToastView.showErrorToastView("你已创建一个开黑房间，不能重复创建");
                        if (callback != null) {
                            callback.onSkip();
                        }
                        return;
                    }
                }

                // Captured before the dialog, so the exit targets the room that was current when
                // the user was asked.
                final Common.RouteInfo currentRouteInfo = RoomManager.getInstance().getRouteInfo();
                // isJoin only changes the dialog title; leaving works the same for join and
                // create.
                String title = isJoin ? "是否退出当前开黑房间，进入新的房间？" :
                        "要创建新的房间，是否退出当前开黑房间？";
                new ApolloDialog.Builder(activity)
                        .setTitle(title)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.showFullScreenLoading();
                                RoomProtocolUtil.exitRoomProxy(currentRouteInfo, 1, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ExitRoomRequest.ResponseInfo responseInfo = (ExitRoomRequest.ResponseInfo) data;
                                        onExitResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        activity.hideFullScreenLoading();
                                        CustomToastView.showErrorToastView("退出房间失败，" + errCode + ", " + errMsg);
                                        TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                                        if(callback != null) {
                                            callback.onFail();
                                        }
                                    }

                                    public void onExitResult(ExitRoomRequest.ResponseInfo response) {
                                        // The overlay is hidden before onProceed, so the caller's
                                        // next step can show its own overlay without overlap.
                                        activity.hideFullScreenLoading();
                                        if(callback != null) {
                                            callback.onProceed();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(callback != null) {
                            callback.onFail();
                        }
                    }
                }).create().show();
            }

        } else {
            // For the same anchor room id, only non-FM rooms are reused in place. An FM room with
            // that id proceeds, so enterAnchorRoomChecked re-enters it through joinFmRoom.
            if (AnchorRoomManager.getInstance().hasRoom()) {
                //在娱乐房间中
                if (roomId == AnchorRoomManager.getInstance().getRoomId()) {
                    if (!AnchorRoomManager.getInstance().isFmRoom()) {
                        if (callback != null) {
                            callback.onSkip();

                        }
                        //正好是要加入的房间
                        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                        boolean hasTopRoomFragment = false;
                        if (fragments != null && fragments.size() > 0) {
                            for (int i = fragments.size() - 1; i >= 0; i--) {
                                if (fragments.get(i) instanceof AnchorRoomFragment) {
                                    hasTopRoomFragment = true;
                                    break;
                                }
                            }
                        }
                        if (hasTopRoomFragment) {
                            activity.popUntilClass(AnchorRoomFragment.class);
                        } else {
                            // No AnchorRoomFragment on the stack, so the room is launched again
                            // with the given entry path.
                            AnchorRoomFragment.launchRoom(roomId, enterRoomPath, activity);
                        }

                    } else {
                        if (callback != null) {
                            callback.onProceed();
                        }
                    }
                } else {
                    //其他娱乐房间,需要退出去
                    //如果要创建房间，检查自己是否是房主,是的的话，不能重复创建
                    if (!isJoin && !checkHostRoom && AnchorRoomManager.getInstance().isRoomOwner()) {
                        CustomToastView.showErrorToastView("你已创建房间，不能重复创建");
                        if (callback != null) {
                            callback.onSkip();
                        }
                        return;
                    }
                    // Taken before any dialog, so the leave targets the room that was current when
                    // the switch began.
                    final long currentRoomId = AnchorRoomManager.getInstance().getRoomId();
                    if (isAnchorGameOngoing()) {
                        // With a game running that the user owns or operates,
                        // prepareAnchorRoomSwitch runs its game-specific dialogs with forceLeave
                        // false and no progress callback. Its cancel buttons only dismiss, so in
                        // that case the RoomSwitchCallback receives no call at all.
                        prepareAnchorRoomSwitch(activity, true, false, currentRoomId, false, new IResultListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                onStringResult(data);
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                activity.hideFullScreenLoading();
                                if(callback != null) {
                                    callback.onFail();
                                }
                            }

                            public void onStringResult(String data) {
                                activity.hideFullScreenLoading();
                                if(callback != null) {
                                    callback.onProceed();
                                }
                            }
                        }, null);
                    } else {
                        // isJoin only changes the title; both join and create leave the room the
                        // same way.
                        String title = isJoin ? "是否退出当前房间，进入新房间？" :
                                "是否退出当前房间，创建新房间？";
                        new ApolloDialog.Builder(activity)
                                .setTitle(title)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.showFullScreenLoading();
                                        // Not destroying and not forcing: the same flags
                                        // prepareAnchorRoomSwitch uses for a room without an
                                        // active game when needDestroyLeaveRoom is false.
                                        AnchorRoomManager.getInstance().doLeaveRoom(false, currentRoomId, false, new IResultListener() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                                                onLeaveResult(responseInfo);
                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg) {
                                                activity.hideFullScreenLoading();
                                                AnchorRoomManager.getInstance().showExitError(errCode, errMsg);
                                                TraceLogger.e(6, "退出房间失败，" + errCode + "  " + errMsg);
                                                if(callback != null) {
                                                    callback.onFail();
                                                }
                                            }

                                            public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                                                activity.hideFullScreenLoading();
                                                if(callback != null) {
                                                    callback.onProceed();
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(callback != null) {
                                    callback.onFail();
                                }
                            }
                        }).create().show();

                    }
                }

            } else {
                // No kaihei route and no anchor room: nothing to leave, so the caller continues at
                // once.
                if(callback != null) {
                    callback.onProceed();
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so this reads: has a room, game active, and either room owner, or
     * able to operate the game while it is in progress. An owner with an active game counts even
     * before play starts; a non-owner operator counts only during play.
     */
    private static boolean isAnchorGameOngoing() {
        return AnchorRoomManager.getInstance().hasRoom() && AnchorRoomManager.getInstance().isGameActive()
                && (AnchorRoomManager.getInstance().isRoomOwner()
                || AnchorRoomManager.getInstance().canOperateGame()
                && AnchorRoomManager.getInstance().isGameInProgress());
    }

    /**
     * Leaves the current anchor room. From game state it decides whether to leave directly,
     * force-leave, close the game first, or confirm an escape. resultListener gets onSuccess with
     * an empty string when there is no room or the leave succeeds, and the leave's or close's
     * error otherwise. callback.onCallback fires just before each leave request. If a dialog is
     * cancelled, neither is called.
     */
    public static void prepareAnchorRoomSwitch(FragmentActivity activity, boolean needEnterNew, boolean needDestroyLeaveRoom,
                                               long currentRoomId, boolean forceLeave, final IResultListener<String> resultListener,
                                               final ICallback<String> callback) {
        // No room means nothing to leave; callback is not fired because no request starts.
        if (!AnchorRoomManager.getInstance().hasRoom()) {
            if (resultListener != null) {
                resultListener.onSuccess("");
            }
            return;
        }
        // Without an active game the room is left directly and unforced.
        if (!AnchorRoomManager.getInstance().isGameActive()) {
            if (callback != null) {
                callback.onCallback(true, 0, "start request", "");
            }
            AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, false, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                    onLeaveResult(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (resultListener != null) {
                        resultListener.onError(errCode, errMsg);
                    }
                }

                public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                    if (resultListener != null) {
                        resultListener.onSuccess("");
                    }
                }
            });
        } else {
            // forceLeave skips every game dialog and leaves with the force flag set.
            if (forceLeave) {
                if (callback != null) {
                    callback.onCallback(true, 0, "start request", "");
                }
                AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, true, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                        onLeaveResult(responseInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (resultListener != null) {
                            resultListener.onError(errCode, errMsg);
                        }
                    }

                    public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                        if (resultListener != null) {
                            resultListener.onSuccess("");
                        }
                    }
                });
                return;
            }

            if (AnchorRoomManager.getInstance().isGameActive()) {
                // Owner with a ready game: the game is closed first, then the room is left. Owner
                // or operator during play: confirming counts as escaping and leaves with force.
                // Anyone else leaves without a dialog. needEnterNew only changes the first title.
                if (AnchorRoomManager.getInstance().isRoomOwner() && AnchorRoomManager.getInstance().isGameReady()) {
                    // The game name comes from the room's current game id, not a caller-supplied
                    // one.
                    String gameName = AnchorGameUtil.getGameName(AnchorRoomManager.getInstance().getGameId2());
                    String title = needEnterNew ? "是否关闭" + gameName + "，并进入新的派对房间？" : "是否关闭" + gameName + "游戏并退出派对";
                    new ApolloDialog.Builder(activity)
                            .setTitle(title)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The room is left only in the close success handler. A close
                                    // failure toasts with the code and reports it, and the user
                                    // stays in the room.
                                    AnchorProtocolUtil.closeGame(currentRoomId, AnchorRoomManager.getInstance().getGameId2(), new IResultListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            DoChatCmdRequestBase.ResponseInfo responseInfo = (DoChatCmdRequestBase.ResponseInfo) data;
                                            onCloseGameResult(responseInfo);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            CustomToastView.showToastView("关闭游戏失败" + errCode);
                                            if (resultListener != null) {
                                                resultListener.onError(errCode, errMsg);
                                            }
                                        }

                                        public void onCloseGameResult(DoChatCmdRequestBase.ResponseInfo response) {
                                            if (callback != null) {
                                                callback.onCallback(true, 0, "start request", "");
                                            }
                                            AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, false, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                                                    onLeaveResult(responseInfo);
                                                }

                                                @Override
                                                public void onError(int errCode, String errMsg) {
                                                    if (resultListener != null) {
                                                        resultListener.onError(errCode, errMsg);
                                                    }
                                                }

                                                public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                                                    if (resultListener != null) {
                                                        resultListener.onSuccess("");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (AnchorRoomManager.getInstance().isRoomOwner() && AnchorRoomManager.getInstance().isGameInProgress() ||
                        !AnchorRoomManager.getInstance().isRoomOwner() && AnchorRoomManager.getInstance().canOperateGame()
                                && AnchorRoomManager.getInstance().isGameInProgress()) {
                    new ApolloDialog.Builder(activity)
                            .setTitle("当前正在游戏中，退出将视为逃跑，是否退出？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (callback != null) {
                                        callback.onCallback(true, 0, "start request", "");
                                    }
                                    // Confirming leaves with force true while the game is still in
                                    // progress.
                                    AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, true, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                                            onLeaveResult(responseInfo);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            if (resultListener != null) {
                                                resultListener.onError(errCode, errMsg);
                                            }
                                        }

                                        public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                                            if (resultListener != null) {
                                                resultListener.onSuccess("");
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // Remaining active-game cases, such as a viewer who cannot operate the game,
                    // leave unforced without a dialog.
                    if (callback != null) {
                        callback.onCallback(true, 0, "start request", "");
                    }
                    AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, false, new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                            onLeaveResult(responseInfo);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            if (resultListener != null) {
                                resultListener.onError(errCode, errMsg);
                            }
                        }

                        public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                            if (resultListener != null) {
                                resultListener.onSuccess("");
                            }
                        }
                    });
                }
            } else {
                if (callback != null) {
                    callback.onCallback(true, 0, "start request", "");
                }
                AnchorRoomManager.getInstance().doLeaveRoom(needDestroyLeaveRoom, currentRoomId, false, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                        onLeaveResult(responseInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (resultListener != null) {
                            resultListener.onError(errCode, errMsg);
                        }
                    }

                    public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                        if (resultListener != null) {
                            resultListener.onSuccess("");
                        }
                    }
                });
            }


        }
    }

    /**
     * Four cases by current room. In a kaihei room: confirm, exit, then open the share-create
     * page. In no anchor room: open the page directly. In an anchor room without an active game:
     * owners may launch gameId in place and share, while others may leave and create. In an anchor
     * room with an active game: the current room is shared at once. The kaihei route is checked
     * first.
     */
    public static void createDrawGuessRoom(final BaseFragmentActivity activity,
                                           final int fromType, final long fromId, final int gameId) {
        final Common.RouteInfo currentRouteInfo = RoomManager.getInstance().getRouteInfo();
        if (currentRouteInfo != null) {
            new ApolloDialog.Builder(activity)
                    .setTitle("当前已在开黑房间，是否退出当前开黑房间并创建“你画我猜”房间？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.showFullScreenLoading();
                            RoomProtocolUtil.exitRoomProxy(currentRouteInfo, 1, new IResultListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    ExitRoomRequest.ResponseInfo responseInfo = (ExitRoomRequest.ResponseInfo) data;
                                    onExitResult(responseInfo);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    activity.hideFullScreenLoading();
                                    CustomToastView.showErrorToastView("退出房间失败，" + errCode + ", " + errMsg);
                                }

                                public void onExitResult(ExitRoomRequest.ResponseInfo response) {
                                    activity.hideFullScreenLoading();
                                    AnchorRoomCreateFragment.startShareCreate(activity, true, fromType, fromId);
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (!AnchorRoomManager.getInstance().hasRoom()) {
            // startShareCreate receives fromType and fromId but not gameId.
            AnchorRoomCreateFragment.startShareCreate(activity, true, fromType, fromId);
        } else if (AnchorRoomManager.getInstance().hasRoom() && !AnchorRoomManager.getInstance().isGameActive()) {

            final long currentRoomId = AnchorRoomManager.getInstance().getRoomId();
            if (AnchorRoomManager.getInstance().isRoomOwner()) {
                new ApolloDialog.Builder(activity)
                        .setTitle("当前已有派对房间，是否在当前派对房间发起“你画我猜”")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A version mismatch stops before any request, so the overlay is
                                // never shown on that path.
                                if (ConfigUtil.isGameVersionMismatchById(gameId)) {
                                    CustomToastView.showToastView("当前应用版本不支持该游戏，请升级后进行体验");
                                } else {
                                    activity.showFullScreenLoading();
                                    GameConf.GameListConf gameConf = ConfigUtil.findGameConf(gameId);
                                    // The web version falls back to an empty string when no game
                                    // config exists. After a launch success the room is shared to
                                    // fromType and fromId. Error 6000022 gets its own toast; other
                                    // errors only hide the overlay.
                                    AnchorProtocolUtil.launchGame(currentRoomId, gameId, gameConf != null ? gameConf.getCurWebVersion() : "", 0l, 1, false, null, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            DoChatCmdRequestBase.ResponseInfo responseInfo = (DoChatCmdRequestBase.ResponseInfo) data;
                                            onLaunchResult(responseInfo);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            activity.hideFullScreenLoading();
                                            if (errCode == 6000022) {
                                                CustomToastView.showToastView("当前游戏版本过低，请在派对房间进行更新");
                                            }
                                        }

                                        public void onLaunchResult(DoChatCmdRequestBase.ResponseInfo response) {
                                            activity.hideFullScreenLoading();
                                            shareEntertainmentRoom(fromType, fromId, gameId);
                                        }
                                    });
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                new ApolloDialog.Builder(activity)
                        .setTitle("当前已在派对房间，是否退出当前派对房间并创建“你画我猜”派对房间")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.showFullScreenLoading();
                                // Leaving is unforced and non-destroying; the create page opens
                                // only after a successful leave.
                                AnchorRoomManager.getInstance().doLeaveRoom(false, currentRoomId, false, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        LeaveChatRoomRequestBase.ResponseInfo responseInfo = (LeaveChatRoomRequestBase.ResponseInfo) data;
                                        onLeaveResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        activity.hideFullScreenLoading();
                                        AnchorRoomManager.getInstance().showExitError(errCode, errMsg);
                                    }

                                    public void onLeaveResult(LeaveChatRoomRequestBase.ResponseInfo response) {
                                        activity.hideFullScreenLoading();
                                        AnchorRoomCreateFragment.startShareCreate(activity, true, fromType, fromId);
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        } else if (AnchorRoomManager.getInstance().hasRoom() && AnchorRoomManager.getInstance().isGameActive()) {
            // An active game already exists, so the room is shared as is, without launching gameId
            // or checking it against the running game.
            shareEntertainmentRoom(fromType, fromId, gameId);
        }
    }


    /**
     * 分享当前娱乐房间到消息
     */
    public static void shareEntertainmentRoom(int fromType, long fromId, int gameId) {
        // Does nothing without an anchor room. Builds an EntertainmentRoomShare from the current
        // room id, owner uid and theme, with an introduction naming gameId's game and isFm 0.
        // ChatMessageHelper sends it to the chat chosen by fromType and fromId, with a null
        // listener, so the result is not observed here.
        if (AnchorRoomManager.getInstance().hasRoom()) {

            String gameName = AnchorGameUtil.getGameName(gameId);

            long roomId = AnchorRoomManager.getInstance().getRoomId();
            long creatUin = AnchorRoomManager.getInstance().getRoomOwnerUid();
            int themeId = AnchorRoomManager.getInstance().getTheme2();

            Message.EntertainmentRoomShare.Builder builder = Message.EntertainmentRoomShare.newBuilder();
            builder.setRoomId(roomId).setCreateUid(creatUin).setThemeId(themeId).setIntroduce("一起来玩“" + gameName + "”鸭！").setIsFm(0);
            ChatMessageHelper.sendEntertainmentRoomShare(fromType, fromId, builder.build(), null, 0);
        }
    }

    /**
     * Falls back to a generic name unless gameId is non-zero and has a game config. The remaining
     * ban time is divided by 1000 before TimeUtils formats it. The dialog is attached to
     * ActivityManager's current activity, so callers without an activity, such as
     * handleJoinRoomError, can use it.
     */
    public static void showKickBanDialog(int gameId) {
        String gameName = "游戏";
        if (gameId != 0 && ConfigUtil.findGameConf(gameId) != null) {
            gameName = AnchorGameUtil.getGameName(gameId);
        }
        String banTime = TimeUtils.getLeftBanTimeDescription(BanTimeManager.getRemainingBanTime() / 1000);
        new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("无法加入" + gameName)
                .setMessage("最近逃跑次数、违规行为过多\n离解禁还有" + banTime)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Receives either server error codes or the local negative codes from joinGangUpRoom: -1000,
     * -2000, -3000, -4000 and -5000.
     */
    public interface ErrorCallback {
        void onFail(int errCode, String errMsg);
    }

    /**
     * onSuccess is also called for error 111001, so it means "invite handled" rather than
     * strictly a server success.
     */
    public interface InviteCallback {
        /**
         * Called only when the invite request is about to be sent, never on the create-room path
         * or after an early refusal.
         */
        void onStart();

        void onFailure(int errCode, String errMsg);

        void onSuccess();
    }

}
