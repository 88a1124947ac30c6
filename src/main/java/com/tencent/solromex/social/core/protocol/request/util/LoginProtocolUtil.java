/*
 * Applies the outcome of a login request to client state. onNetworkLoginRequestError handles a
 * failed request. onNetworkLoginRequestSuccess handles a reply: with forceUpdate it only stores
 * update info and returns true. Otherwise it applies ban and teen-mode state, server time, GM
 * flags and list versions to preferences and managers. It then resumes whichever room or match the
 * reply's online route names and resets the other room kinds. Last, it starts follow-up fetches,
 * location checks, reporting and push registration, and returns false. The push config storage,
 * avatar upload and welcome message run asynchronously on ThreadPool or in callbacks started from
 * that path.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.content.PermissionChecker;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.core.event.BattleGameResumeHintEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchResumeEvent;
import com.tencent.solromex.social.core.event.kaihei.ReceiveRouteFromLoginEvent;
import com.tencent.solromex.social.core.event.lbsmatch.LbsMatchEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.report.selfreport.DataReportManager;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.BanCountdown;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.OfflinePushConfigUtil;
import com.tencent.solromex.social.module.friend.FriendIntimacyManager;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.game.arena.gameroom.event.RouteInfoHolder;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.multibattle.MultiBattleSlot;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.guide.GameGuideManager;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.push.PushController;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.NewUserGuideManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.ImageViewerGlobalPath;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.data.ImageViewerPagerAdapter;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.GameModeConfOuterClass;
import solromex.Login;
import solromex.Message;
import solromex.OfflinePushConfOuterClass;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

public class LoginProtocolUtil {

    /**
     * Always returns false, the same value the success path returns when no forced update applies.
     * It posts ReceiveRouteFromLoginEvent with false, where a handled reply posts true, and still
     * stamps last_login_timestamp and runs the resource update check.
     */
    public static boolean onNetworkLoginRequestError(boolean isForceLogin, int errCode, String errMsg) {
        EventBus.getDefault().post(new ReceiveRouteFromLoginEvent(false));
        ResourceUpdateManager.checkUpdateAfterLogin(isForceLogin);
        SharePreferenceManager.getInstance().getUserSP().putLong("last_login_timestamp", System.currentTimeMillis());
        return false;
    }

    /**
     * Returns true only when forceUpdate is set; every other path, including a null rsp, returns
     * false. uin keys the stored register time and is used for the user-info fetch and push
     * registration.
     */
    public static boolean onNetworkLoginRequestSuccess(boolean isForceLogin, Login.LoginRsp rsp, boolean forceUpdate, long uin) {
        // 强制更新时跳过后续逻辑并返回 true
        boolean exitClientLogic = true;
        boolean isCurrentBattleFragment = false;
        // The battle check looks only at the top fragment of the current activity, and only when
        // that activity is a BaseFragmentActivity. The result is read solely in the
        // kOnlineRouteBattleGaming case.
        Activity curActivity = ActivityManager.getInstance().currentActivity();
        if (curActivity != null && ActivityManager.getInstance().currentActivity() instanceof BaseFragmentActivity) {
            BaseFragment topFragment = ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).getTopFragment();
            if (topFragment instanceof SingleBattleMatchFragment || topFragment instanceof MultiplayerMatchFragment || topFragment instanceof BattleGameFragment) {
                isCurrentBattleFragment = true;
            }
        }

        // With forceUpdate, only the update info is saved. Bans, time, routes and all other login
        // handling are skipped.
        if (forceUpdate) {
            Logger.e("LoginPBUtil", "UpdateUtil forceUpdate, skip next steps");
            UpdateUtil.saveUpdateInfo(rsp);
        } else {
            if (rsp != null) {
                // A value of 1 marks a new registration. The flag sets the guide state and is
                // captured for the avatar check in the user-info callback.
                boolean isNewRegister = rsp.getNewRegister() == 1;
                NewUserGuideManager.getInstance().setGuiding(isNewRegister);

                // Server seconds become milliseconds and are paired with an elapsedRealtime
                // reading taken at the same moment. The pair goes to TimeUtils and is also stored
                // as server_time and client_time_when_save_time.
                long serverTime = rsp.getServerTime() * 1000;  // 毫秒
                long timeDiffFromNow = SystemClock.elapsedRealtime();  // 毫秒
                boolean isGM = rsp.getIsGm() == 1;
                int accessLevel = rsp.getGmLevel();
                boolean publishSpecialCircle = rsp.getPublishSpecialCircle() == 1;
                List<Common.BanInfo> banInfos = rsp.getBanInfoListList();
                // Ban handling runs first. A type 1 ban kicks the socket offline and leads to
                // logout, yet the rest of this method still runs.
                handleBanInfo(banInfos);
                // 青少年模式
                handleTeenMode(rsp.getChildModeStatus(), banInfos);

                // 处理推送开关设置
                handleOfflinePushConfig();

                // The guide manager receives the reply's newbie guide game id here.
                GameGuideManager.INSTANCE.checkShouldContinueGameGuide(rsp.getNewbieGuideGameId());

                HomeDataManager.getInstance().saveBetaGameList(rsp.getAllowedAccessBetaGameListList());

                // Update info is saved in both branches; here it is saved alongside the normal
                // login handling.
                UpdateUtil.saveUpdateInfo(rsp);

                // The previous register time is read before the new one is written, so the check
                // below compares against the last login for this uin. On a first login the stored
                // value is 0 and nothing is wiped.
                int registerTime = rsp.getRegisterTime();
                int lastRecordRegisterTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getInt(uin + "user_register_time", 0);
                SharePreferenceManager.getInstance().getGlobalEnvSP().putInt(uin + "user_register_time", registerTime);

                // A changed, non-zero register time for the same uin (outside server type "2")
                // clears all user preferences and all user-database table data. For example,
                // stored 1000 and received 2000 wipes; stored 0 never does. This happens before
                // the user preferences below are written, so those new values survive.
                if (registerTime > 0 && !"2".equals(SocialUtil.getServerType())
                        && lastRecordRegisterTime > 0 && registerTime != lastRecordRegisterTime) {
                    //不等可以就需要清理数据
                    Logger.e("LoginProtocolUtil", "registerTime not equal! need delete db! registerTime is " + registerTime + ", lastRecordRegisterTime is " + lastRecordRegisterTime);
                    SharePreferenceManager.getInstance().getUserSP().deleteAll();

                    DatabaseHelper.getUserDatabaseHelper().deleteAllTableData();
                }

                // TimeUtils receives the millisecond server time together with the
                // elapsed-realtime reading taken with it.
                TimeUtils.setServerTime(serverTime, timeDiffFromNow);
                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("server_time", serverTime);
                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("client_time_when_save_time", timeDiffFromNow);
                SharePreferenceManager.getInstance().getUserSP().putLong("last_login_timestamp", System.currentTimeMillis());
                // GM flag, GM level and the special-circle flag are stored in user preferences and
                // mirrored into AccountManager, so both hold the same values for this login.
                SharePreferenceManager.getInstance().getUserSP().putBoolean("isGM", isGM);
                SharePreferenceManager.getInstance().getUserSP().putInt("GMLevel", accessLevel);
                SharePreferenceManager.getInstance().getUserSP().putBoolean("isCircleWhiteUser", publishSpecialCircle);
                AccountManager.getInstance().setGm(isGM);
                AccountManager.getInstance().setAccessLevel(accessLevel);
                AccountManager.getInstance().setCircleWhiteUser(publishSpecialCircle);
                // Every BanType key is cleared first, so a ban type present at the previous login
                // but absent now leaves no entry. Current bans are then stored as Base64 of their
                // serialized bytes under banInfoList_<type>. If two bans share a type, the later
                // one overwrites the earlier.
                for (Login.BanType type : Login.BanType.values()) {
                    SharePreferenceManager.getInstance().getUserSP().cleanKey("banInfoList_" + type.getNumber());
                }
                for (int i = 0; i < banInfos.size(); i++) {
                    Common.BanInfo banInfo = banInfos.get(i);
                    SharePreferenceManager.getInstance().getUserSP().putString("banInfoList_" + banInfo.getBanType(), Base64.encodeToString(banInfo.toByteArray(), Base64.DEFAULT));
                }
                // The audio manager refreshes after the ban entries are rewritten, then refreshes
                // all its state.
                GMERoomAudioManager.refreshBaninfo();
                //登录成功后更新下话筒的状态
                GMERoomAudioManager.refreshAll();

                // Each version is stored only when the reply carries it. An absent field keeps
                // whatever value an earlier login saved.
                if (rsp.hasFollowListVersion()) {
                    SharePreferenceManager.getInstance().getUserSP().putLong("server_version_followlist", rsp.getFollowListVersion());
                }

                if (rsp.hasFansListVersion()) {
                    SharePreferenceManager.getInstance().getUserSP().putLong("server_version_fanslist", rsp.getFansListVersion());
                }

                if (rsp.hasBlackListVersion()) {
                    SharePreferenceManager.getInstance().getUserSP().putLong("server_version_blacklist", rsp.getBlackListVersion());
                }
                if (rsp.hasMaxMessageId()) {
                    SharePreferenceManager.getInstance().getUserSP().putLong("server_version_max_msg_id", rsp.getMaxMessageId());
                }
                //保存签到的结果
                CheckinManager.getInstance().initialize(rsp.getCheckInStatus() == 1);
                // UserLoginEvent is posted after ban, time, GM, version and check-in state have
                // been applied.
                EventBus.getDefault().post(new UserLoginEvent());

                // The user version is passed only when present, otherwise null. On success, a
                // non-null user goes to the avatar check, and the game chat list is initialized
                // even when the user is null. Errors are ignored.
                final boolean hasUserVersion = rsp.hasUserVersion();
                UserInfoManager.fetchUserInfoWithVersion(hasUserVersion ? rsp.getUserVersion() : null, uin, UserInfoManager.FromPage.LOGIN, new IResultListener<AllUserInfoModel>() {
                    @Override
                    public void onSuccess(AllUserInfoModel user) {
                        if (user != null) {
                            uploadAvatarIfNewRegister(user, isNewRegister);
                        }
                        HomePageChatManager.getInstance().initGameChatList();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });

                // One flag per room kind. A case sets its flag only when it resumes or hands off a
                // room, and each flag left false triggers that kind's reset after the switch.
                boolean isFindRoutedRoomOnSmoba = false, isFindRoutedRoomOnEntertainment = false, isFindRoutedRoomOnBattle = false, isFindRoutedRoomOnLbs = false;
                if (rsp.hasOnlineRouteInfo()) {
                    // forNumber gives null for an unknown status, which skips the switch, so all
                    // four resets run.
                    Common.OnlineRouteStatus val = Common.OnlineRouteStatus.forNumber(rsp.getOnlineRouteInfo().getRouteStatus());
                    // Expire time arrives in seconds and is kept in milliseconds for every resume
                    // call below.
                    long expireTime = rsp.getOnlineRouteInfo().getExpireTime() * 1000l; // 服务器返回秒数,做一下转换
                    Logger.i("LoginPBUtil", "loginResume#OnlineRouteStatus_" + val + ", " + rsp.getOnlineRouteInfo());
                    if (val != null) {
                        switch (val) {
                            case kOnlineRouteSmobaGaming:
                                Common.RouteInfo routeInfo = rsp.getOnlineRouteInfo().getSmobaGameRouteInfo().getRouteInfo();
                                // A Smoba route counts only with a positive room id. Otherwise the
                                // flag stays false and RoomManager gets onLoginNoRouteInfo below.
                                if (routeInfo != null && routeInfo.getRoomId() > 0) {
                                    RoomManager.getInstance().onMatchResumeEvent(new MatchResumeEvent(routeInfo));

                                    isFindRoutedRoomOnSmoba = true;
                                }
                                break;

                            case kOnlineRouteEntertainmentRoom:
                                Common.EntertainmentRouteInfo entertainmentRouteInfo = rsp.getOnlineRouteInfo().getEntertainmentRouteInfo();
                                // An entertainment route counts only with a positive room id. The
                                // game id stays -1 unless the reply has a game route.
                                if (entertainmentRouteInfo.hasEntertainmentRoomId() && entertainmentRouteInfo.getEntertainmentRoomId() > 0) {
                                    int resumeGameId = -1;
                                    if (rsp.hasGameRouteInfo()) {
                                        resumeGameId = rsp.getGameRouteInfo().getGameId();
                                    }

                                    // A resume hint is posted only on a forced login, with a
                                    // positive game id that the config marks for resume-or-exit.
                                    // In every other case the anchor room is resumed directly.
                                    // Either way the room counts as found.
                                    if (isForceLogin && resumeGameId > 0 && ConfigUtil.showsResumeOrExit(resumeGameId)) {
                                        //登录触发重连时才检测并显示重连窗口(网络变化重新登录时不触发)
                                        EventBus.getDefault().post(new BattleGameResumeHintEvent(resumeGameId, rsp.getOnlineRouteInfo(), rsp.getGameRouteInfo()));
                                    } else {
                                        AnchorRoomManager.getInstance().loginResumeRoom(entertainmentRouteInfo);
                                    }
                                    isFindRoutedRoomOnEntertainment = true;
                                }
                                break;

                            case kOnlineRouteBattleMatch:
                                Common.CBattleMatchRoutInfo cBattleMatchRoutInfo = rsp.getOnlineRouteInfo().getBattleMatchRouteInfo();
                                if (cBattleMatchRoutInfo != null) {
                                    // Match types 3 and 4 go to the LBS match flow with different
                                    // event types. Any other type needs a game id. Its mode config
                                    // then picks single-battle resume for one-vs-one or a
                                    // MultiBattleSlot event otherwise.
                                    if (cBattleMatchRoutInfo.getMatchType() == 3) {
                                        EventBus.getDefault().post(new LbsMatchEvent(LbsMatchEvent.EventType.LoginResumeNormal, null, cBattleMatchRoutInfo, expireTime));
                                        isFindRoutedRoomOnLbs = true;
                                    } else if (cBattleMatchRoutInfo.getMatchType() == 4) {
                                        /**
                                         * 小队匹配等队员的模式
                                         */
                                        EventBus.getDefault().post(new LbsMatchEvent(LbsMatchEvent.EventType.LoginResumeWaitingPlayer, null, cBattleMatchRoutInfo, expireTime));
                                        isFindRoutedRoomOnLbs = true;
                                    } else {
                                        if (cBattleMatchRoutInfo.hasGameId()) {

                                            int gameId = cBattleMatchRoutInfo.getGameId();
                                            int modeId = cBattleMatchRoutInfo.getModeId();
                                            GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);
                                            if (gameModeConf != null) {
                                                if (GameModeConfigUtil.isOneVsOne(gameModeConf)) {
                                                    //走单排重连方式
                                                    SingleBattleRoomManager.getInstance().loginResumeRoom(val, cBattleMatchRoutInfo, null, expireTime, true);
                                                } else {
                                                    Logger.i("MultiPlayerMatchFragment",
                                                            "tryLoginResumeRoom - OnlineRouteStatus_" + val + " cBattleMatchRoutInfo:  " + cBattleMatchRoutInfo);

                                                    EventBus.getDefault().post(new MultiBattleSlot(gameId, modeId, expireTime));
                                                }
                                            }
                                            // The battle flag is set whenever a game id exists,
                                            // even if no mode config was found and nothing was
                                            // resumed.
                                            isFindRoutedRoomOnBattle = true;
                                        }
                                    }
                                }
                                break;

                            case kOnlineRouteBattleGaming:
                                Common.CBattleRouteInfo cBattleRouteInfo = rsp.getOnlineRouteInfo().getBattleRouteInfo();
                                if (cBattleRouteInfo != null && cBattleRouteInfo.hasGameId()) {
                                    // When a battle fragment is already on top, or the game is not
                                    // configured for resume-or-exit, the room is resumed with a
                                    // final true argument. Otherwise it is resumed with false and
                                    // a resume hint event is posted with the nested game route.
                                    if (!isCurrentBattleFragment && ConfigUtil.showsResumeOrExit(cBattleRouteInfo.getGameId())) {

                                        SingleBattleRoomManager.getInstance().loginResumeRoom(val, null, cBattleRouteInfo, expireTime, false);

                                        EventBus.getDefault().post(new BattleGameResumeHintEvent(cBattleRouteInfo.getGameId(),
                                                rsp.getOnlineRouteInfo(), cBattleRouteInfo.getBattleInitInfo().getBattleInfo().getBattleAccessInfo().getGameRouteInfo()));
                                    } else {
                                        //单排重连
                                        SingleBattleRoomManager.getInstance().loginResumeRoom(val, null, cBattleRouteInfo, expireTime, true);
                                    }
                                    isFindRoutedRoomOnBattle = true;
                                }
                                break;

                            case kOnlineRouteInTeam:
                                Common.CTeamRouteInfo cTeamRouteInfo = rsp.getOnlineRouteInfo().getLbsTeamRouteInfo();
                                // A team route counts only when it carries a team id. It then goes
                                // to the LBS flow as a matched team.
                                if (cTeamRouteInfo != null && cTeamRouteInfo.hasTeamId()) {
                                    EventBus.getDefault().post(new LbsMatchEvent(LbsMatchEvent.EventType.LoginResumeMatchSuccess, cTeamRouteInfo, null, expireTime));
                                    isFindRoutedRoomOnLbs = true;
                                }
                                break;


                            case kOnlineRouteArenaTeam:
                                int arena = rsp.getOnlineRouteInfo().getRouteStatus();
                                // The arena route is posted only when the raw route status equals
                                // 7. This case sets no flag, so all four resets below still run.
                                if (arena == 7) {
                                    Common.CArenaTeamRouteInfo arenaState = rsp.getOnlineRouteInfo().getArenaTeamRouteInfo();
                                    EventBus.getDefault().post(new RouteInfoHolder(arenaState));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }

                // These resets also run when the reply has no online route at all. The battle
                // reset calls loginResumeRoom with nulls, 0 and true.
                if (!isFindRoutedRoomOnSmoba) {
                    RoomManager.getInstance().onLoginNoRouteInfo();
                }
                if (!isFindRoutedRoomOnEntertainment) {
                    AnchorRoomManager.getInstance().exitRoomOnLogin();
                }
                if (!isFindRoutedRoomOnBattle) {
                    SingleBattleRoomManager.getInstance().loginResumeRoom(null, null, null, 0, true);
                }
                if (!isFindRoutedRoomOnLbs) {
                    EventBus.getDefault().post(new LbsMatchEvent(LbsMatchEvent.EventType.LoginStatusEmpty, null, null, 0));
                }
                // Versions missing from the reply are passed as -1, and no callbacks are given.
                FriendManager.getFollowListFromNet(rsp.hasFollowListVersion() ? rsp.getFollowListVersion() : -1, null);
                FriendProtocolUtil.loadBlackList(rsp.hasBlackListVersion() ? rsp.getBlackListVersion() : -1, null);
                FriendManager.getFollowRemarkListFromNet(rsp.hasFollowRemarkVersion() ? rsp.getFollowRemarkVersion() : -1, null);
                ArticleCommentModel.initFake();
                FriendIntimacyManager.Companion.getInstance().getAllFriendIntimacy(null);

                // Outbox work resumes after login; the push controller then clears chat messages
                // up to the max message id, or -1 when absent.
                Outbox.getInstance().doWhenLoginSuccess();
                PushController.getInstance().clearChatMessages(rsp.hasMaxMessageId() ? rsp.getMaxMessageId() : -1);
                // PermissionChecker returns PERMISSION_GRANTED, which is 0, when granted, and a
                // negative value otherwise. These two fields therefore hold 0 only for granted
                // fine and coarse location.
                LbsUtil.retryCount = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        android.os.Process.myPid(),
                        android.os.Process.myUid(),
                        BaseAppLike.getGlobalContext().getPackageName());
                LbsUtil.retryLimit = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.os.Process.myPid(),
                        android.os.Process.myUid(),
                        BaseAppLike.getGlobalContext().getPackageName());
                Logger.i("kim_gps", "### checkPermission_ACCESS_FINE_LOCATION == " + LbsUtil.retryCount + " checkPermission_ACCESS_COARSE_LOCATION == " + LbsUtil.retryLimit);
                boolean isOpenGPS = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
                //直接忽略系统定位开关，强制开启gps定位开关
                if (!isOpenGPS) {
                    Logger.i("kim_gps", "### Force Open");
                    LbsUtil.sendSettingsWidgetIntent(BaseAppLike.getGlobalContext());
                    isOpenGPS = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
                    Logger.i("kim_gps", "### end isOpenGPS == " + isOpenGPS);
                }
                // Tracked as true only when location is enabled and both permission checks
                // returned 0.
                LbsUtil.trackLocationStatus(isOpenGPS && LbsUtil.retryCount == 0 && LbsUtil.retryLimit == 0);
                LbsUtil.uploadLocation();

                // The data reporter is started on a ThreadPool thread rather than in this call.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        DataReportManager.getInstance().start();
                    }

                });

                XGPushUtils.registerPush(String.valueOf(uin), null);
                // Posted with true once route handling and push registration are done; the
                // failed-request handler posts false.
                EventBus.getDefault().post(new ReceiveRouteFromLoginEvent(true));
                HomeDataManager.getInstance().refreshRegisterPrize(rsp.getHaveNewUserPrize() == 1);

                // Welcome message insertion may return early without doing anything; it does not
                // affect the return value.
                clientLogicAfterLogin();

                String isFloatingStr = null;
                // Settings 0, 1 and 2 map to always, onlyinroom and off. Any other value leaves
                // the string null, and no Floating_setting event is sent.
                switch (XuanfuqiuSettingFragment.getFloatingSetting()) {
                    case 0:
                        isFloatingStr = "always";
                        break;
                    case 1:
                        isFloatingStr = "onlyinroom";
                        break;
                    case 2:
                        isFloatingStr = "off";
                        break;
                }

                if (!TextUtils.isEmpty(isFloatingStr)) {
                    final String finalBIsFloating = isFloatingStr;
                    // The anonymous Properties subclass reads the captured final copy of the
                    // string inside its initializer.
                    MtaReporter.trackCustomEvent("Floating_setting", new Properties() {{
                        setProperty("switch", finalBIsFloating);
                        setProperty("status", "0");
                    }}, true);
                }

                // main_tcls_use_new is stored false when UseNewTcls is 0 and true for any other
                // value.
                boolean bMainTclsReport = false;
                if (rsp != null && rsp.getUseNewTcls() == 0) {
                    bMainTclsReport = true;
                }
                SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("main_tcls_use_new", !bMainTclsReport);
                // The resource update check runs last on success, with the same isForceLogin as on
                // failure.
                ResourceUpdateManager.checkUpdateAfterLogin(isForceLogin);
            }
            exitClientLogic = false;
        }

        return exitClientLogic;
    }

    private static void handleBanInfo(List<Common.BanInfo> banInfos) {
        // Acts only on types 1 and 3; others are ignored here. Every entry is processed, so
        // several type 1 entries each kick the socket and open a dialog or log out.
        if (banInfos.size() > 0) {
            for (Common.BanInfo banInfo : banInfos) {
                if (banInfo.getBanType() == 1) {
                    /**********登录被封号，主动断开网络链接 ************/
                    SocketRequest.getInstance().kickOffline();
                    /**********登录被封号，主动断开网络链接 ************/
                    long time = ((long) banInfo.getBanTime() & 0xFFFFFFFFL) * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String signBanTimeStr = "";
                    try {
                        // A formatting failure leaves the date string empty, and it only appears
                        // in the log.
                        signBanTimeStr = sdf.format(time);
                    } catch (Exception e) {
                        TraceLogger.e(0, "封号时间解析失败 - " + e.getMessage());
                    }
                    Logger.e("login", "你已被封号，封号截止日期为" + signBanTimeStr + "\n原因：" + banInfo.getBanReason());
                    Activity mainActivity = ActivityManager.getInstance().currentActivity();
                    // The dialog needs a current activity that is not finishing. Logout is tied to
                    // the dismiss listener, not the empty button handler, and outside taps and
                    // back cannot cancel the dialog.
                    if (mainActivity != null && !mainActivity.isFinishing()) {


                        ApolloDialog dialog = new ApolloDialog.Builder(mainActivity)
                            .setMessage("你的账号已被限制登录")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                SocialUtil.doLogout(LogoutReason.Banned_by_System);
                            }
                        });
                        dialog.show();
                    } else {
                        // Without a usable activity, the toast is shown and logout happens at
                        // once.
                        CustomToastView.showToastView("你的账号已被限制登录");
                        SocialUtil.doLogout(LogoutReason.Banned_by_System);
                    }
                } else if (banInfo.getBanType() == 3) {
                    // Type 3 bans are handed to BanCountdown.
                    BanCountdown.setBanInfo(banInfo);
                }
            }
        }
    }

    //处理青少年模式相关的ban信息
    private static void handleTeenMode(int childModeStatus, List<Common.BanInfo> bans) {
        // Teen mode is on only for status 1. Bans of types [4, 1] give false, [1, 4] give true,
        // and an empty list gives false.
        boolean isTeenModeOn = childModeStatus == 1;
        boolean isBannedByTeenMode = false;
        // 以最后一条封禁信息的类型为准
        for (Common.BanInfo banInfo : bans) {
            isBannedByTeenMode = banInfo.getBanType() == 4;
        }
        TeenModeManager.getInstance().init(isTeenModeOn, isBannedByTeenMode);
    }

    //处理推送开关配置
    private static void handleOfflinePushConfig() {
        // The config list is read, logged and inserted into the push switch table on a ThreadPool
        // thread. Entries without a push scene are left out of the log but still inserted.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<OfflinePushConfOuterClass.UserOfflinePushSwitchConf> userOfflinePushSwitchConfList = OfflinePushConfigUtil.getUserOfflinePushSwitchConfList();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("读取 OfflinePushConf 配置");
                for (OfflinePushConfOuterClass.UserOfflinePushSwitchConf userOfflinePushSwitchConf : userOfflinePushSwitchConfList) {
                    if (userOfflinePushSwitchConf.hasPushScene()) {
                        stringBuilder.append("\npushScene: ").append(userOfflinePushSwitchConf.getPushScene()).append(", text: ").append(userOfflinePushSwitchConf.getText())
                                .append(", isOn: ").append(userOfflinePushSwitchConf.getIsOn()).append(", isOnNew: ").append(userOfflinePushSwitchConf.getIsOnNew());
                    }
                }
                stringBuilder.append("==========================================================");
                Logger.d("LoginPbUtil", stringBuilder.toString());
                DatabaseHelper.getPushSwitchDao().insertAll(userOfflinePushSwitchConfList);
            }
        });
    }

    /**
     * 新注册普通用户上传默认头像
     */
    private static void uploadAvatarIfNewRegister(AllUserInfoModel user, final boolean isNewRegister) {
        final String tmpOriginalUrl = user.headUrl;
        if (TextUtils.isEmpty(tmpOriginalUrl) || (!isNewRegister && !tmpOriginalUrl.startsWith("http://") && !tmpOriginalUrl.startsWith("https://"))) {
            Logger.i("Login", "uploadAvatar  return  " + isNewRegister + " - " + user.uid + " tmpOriginalUrl: " + tmpOriginalUrl);

            return;
        }
        String fullUrl = ImageCommonUtil.getImageUrlForAvatar(tmpOriginalUrl, 0);
        final long uid = user.uid;
        Logger.e("Login", "uploadAvatarIfNewRegister " + isNewRegister + " - " + uid + " fullUrl: " + fullUrl);

        // Volley's ImageLoader may call onResponse with a null bitmap while the request is
        // pending. Only a call with a bitmap proceeds, using the disk cache file for the request
        // URL as the source.
        ImageLoadManager.getInstance().get(fullUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    final String srcfilePath = DiskBasedCache.getFileFullPathForKey(response.getRequestUrl());

                    // The copy and upload run on ThreadPool. The cached image is copied as PNG
                    // under the custom saved directory, named by uid and current time.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            File srcFile = new File(srcfilePath);
                            String destPath = ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + "/" + uid + "_" + System.currentTimeMillis();
                            boolean copyOk = ImageViewerPagerAdapter.copyImgCacheToDstPath(srcFile, destPath, ImageUtils.ImageType.png);
                            // The path checked and uploaded is destPath with ".png" appended.
                            // Upload starts only when the copy reported success and that file
                            // exists.
                            final String imgFullPath = destPath + ".png";

                            if (copyOk && FileUtils.isFileExist(imgFullPath)) {
                                // The uploader gets the global context, the account's user id and
                                // a token from ApolloJniUtil.
                                final ImageUploader imageUploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1));
                                imageUploader.uploadImageForAvatar(imgFullPath, new ImageUploader.UploadListener() {
                                    @Override
                                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean imageData) {
                                        String fileId = imageData.getFileId();
                                        // An empty file id ends the flow without a log. Otherwise
                                        // the profile head URL is set to the file id.
                                        if (!TextUtils.isEmpty(fileId)) {
                                            //调用更新头像
                                            Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                                            builder.setHeadUrl(fileId);
                                            final Profile.ModifyInfo modifiesInfo = builder.build();

                                            ProfileProtocolUtil.modifyUserInfo(modifiesInfo, new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(ModifyUserInfoRequest.ResponseInfo response) {
                                                    // Saved locally only after the server accepts the
                                                    // change, with the returned user version or null
                                                    // when absent.
                                                    ProfileEditFragment.saveModifyInfoToDb(modifiesInfo, response.response.hasUserVersion() ? response.response.getUserVersion() : null);
                                                    Logger.i("Login", "uploadAvatarIfNewRegister modifyUserInfo SUCCESS!");
                                                }

                                                @Override
                                                public void onError(int errCode, String errMsg) {
                                                    Logger.e("Login", "uploadAvatarIfNewRegister modifyUserInfo failed - " + errCode + " _ " + errMsg);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onProgress(int percent) {
                                    }

                                    @Override
                                    public void OnError(String errorMsg, int errorCode, String errorTrace) {
                                        // Failures are only logged. The text is chosen by error
                                        // code, and the code and trace are appended only in real
                                        // debug mode.
                                        Logger.e("Login", "uploadAvatarIfNewRegister upload failed - " + errorCode + " _ " + (errorCode == 1001 ?
                                                "图片不存在" : (errorCode == 1011 ? "图片违规，发布失败" : errorCode == 1010 ? "图片太大，已经超过4M" :
                                                        errorCode == 1002 ? "头像上传失败，网络错误" : "头像上传失败，请稍后重试" + (SocialUtil.isRealDebugMode() ? "\n这一行Debug才有(" + errorCode + "," + errorTrace + ")" : ""))));
                                    }
                                });
                            } else {
                                Logger.e("Login", "uploadAvatarIfNewRegister copy failed");
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the HTTP status, or -1 when there is no network response.
                Logger.e("Login", "uploadAvatarIfNewRegister onErrorResponse " + ((error != null && error.networkResponse != null) ? error.networkResponse.statusCode : -1));
            }
        }, 0, 0, ImageView.ScaleType.CENTER);
    }

    private static void clientLogicAfterLogin() {
        // 是否已插入欢迎消息
        boolean hasInsert = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_insert_assistant_welcome_msg", false);
        // An empty configured text returns before the flag is set, so the check repeats at the
        // next login.
        if (!hasInsert) {
            String welcomeMessage = ConfigUtil.getClientTextById(10037);
            if (TextUtils.isEmpty(welcomeMessage)) {
                Logger.e("Logger", "skip insert assistant welcome message because text in config is empty");
                return;
            }
            // The record uses sender 10000 and the current time in seconds. It is sent to chat
            // 10000 with state SUCCESS.
            final Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                    .setSendUid(10000)
                    .setMsgType(1)
                    .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                    .setContent(Message.MsgContent.newBuilder()
                            .setTextMsg(Message.TextMsg.newBuilder()
                                    .setText(ConfigUtil.getClientTextById(10037))))
                    .build();

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // A send failure is only logged. The flag below is still written, so the
                    // message is not retried at later logins.
                    try {
                        ChatMessageSender.sendMsgRecord(msgRecord, 10000, false, BaseChatModel.State.SUCCESS);
                    } catch (Exception e) {
                        Logger.e("Logger", "insert assistant welcome message failed", e);
                    }
                    // 第一次登录插入,之后都不插入了
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("has_insert_assistant_welcome_msg", true);
                }
            });

        }
    }
}
