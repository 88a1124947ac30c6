/*
 * Hosts the app's fragment stack and runs launch-time login. Callbacks from ILoginCoreService load
 * LoginFragment or MainFragment as the root, and the root view stays invisible until a
 * MainUIFinishEvent arrives. Many EventBus handlers on the main thread drive the floating room
 * window, the urge and room-full dialogs, invite popups, and the resumption of battles, arena
 * rooms and anchor games. Deep links from the launch intent, onNewIntent, TaskJumpEvent and
 * GlobalSchemeEvent all go through jumpWhenNecessary. That method waits until MainFragment is
 * added, and for room links also until the socket is logged in. Login, logout and deferred scheme
 * events that arrive after onPause or onSaveInstanceState are held in keptEvent and replayed in
 * onResumeFragments. Receivers and listeners registered in onCreate are removed in onDestroy.
 */
package com.tencent.solromex.social.module.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.common.primitives.UnsignedLong;
import com.google.protobuf.ByteString;
import com.ixranix.HeadSetChangeEvent;
import com.ixranix.HeadsetReceiver;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.FontDO;
import com.taobao.weex.utils.TypefaceUtil;
import com.tencent.solromex.BuildConfig;
import com.tencent.solromex.GoCrashListener;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.init.BuglyIniter;
import com.tencent.solromex.init.CrashHandlerIniter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.logincore.api.LoginCoreListener;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.router.IFragmentLauncher;
import com.tencent.solromex.router.Router;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.core.event.BattleGameResumeHintEvent;
import com.tencent.solromex.social.core.event.CommonFloatingWindowEvent;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.event.NetworkLoginErrEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorGameMatchEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorGameStartEvent;
import com.tencent.solromex.social.core.event.core.NeedRefreshTokenEvent;
import com.tencent.solromex.social.core.event.core.TokenUpdateEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleGameEvent;
import com.tencent.solromex.social.core.event.guide.CheckNewbieIGuideViewStatusEvent;
import com.tencent.solromex.social.core.event.guide.NewbieGuideMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiDialogTipsEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.event.kaihei.ReceiveRouteFromLoginEvent;
import com.tencent.solromex.social.core.event.lbsmatch.LbsMatchEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.global.CrashUtil;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.lbs.LbsPermissionChangedReceiver;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.NetworkChangedReceiver;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.core.protocol.request.util.LoginProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.report.isdhabo.IsdReportManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.report.selfreport.DataReportReceiver;
import com.tencent.solromex.social.core.smooth.AppLayoutFactory;
import com.tencent.solromex.social.core.storage.StorageChangedReceiver;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.web.GameWebViewManager;
import com.tencent.solromex.social.core.web.proxy.GameUdpServerManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.task.event.TaskJumpEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.anchor.view.AnchorGameCountdownView;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.chat.ChatForwardActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.friend.intimacy.IntimacyUpgradeEvent;
import com.tencent.solromex.social.module.friend.widget.intimacy.IntimacyUpgradeDialog;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.event.RouteInfoHolder;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.battle.BattleGameResumeHintDialog;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.multibattle.MultiBattleSlot;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.preload.GameWebViewPreloader;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.guide.GameGuideManager;
import com.tencent.solromex.social.module.guide.SmobaGuideFragment;
import com.tencent.solromex.social.module.guide.event.GameGuideEvent;
import com.tencent.solromex.social.module.guide.widget.NewbieGuideView;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.KaiheiCountdownView;
import com.tencent.solromex.social.module.kaihei.KaiheiGuideDialog;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.SMobaQuickMatchFragment;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomLauncher;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.lbsmatch.LbsMatchResultFragment;
import com.tencent.solromex.social.module.lottery.LotteryFragment;
import com.tencent.solromex.social.module.main.view.KaiheiInvitePopup;
import com.tencent.solromex.social.module.medal.MedalShowcaseFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.solromex.social.module.multiprocess.handler.LaunchGameProcessHandler;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.notice.NoticeActionEvent;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.event.NotificationPermissionEvent;
import com.tencent.solromex.social.module.personal.share.dialog.HistoryShareDialogBuilder;
import com.tencent.solromex.social.module.pk.RecentPkFragment;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.self.VisitorListFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.share.ShareTexts;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.startup.StartupInitializer;
import com.tencent.solromex.social.module.tag.TagEditFragment;
import com.tencent.solromex.social.module.task.CheckinSuccessFragment;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.task.event.CheckinClickEvent;
import com.tencent.solromex.social.module.task.event.GlobalSchemeEvent;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.OrientationBroadcastReceiver;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuPanelManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.weex.adapter.WeexImageAdapter;
import com.tencent.solromex.weex.adapter.WeexJSExceptionAdapter;
import com.tencent.solromex.weex.component.WXCustomSlider;
import com.tencent.solromex.weex.component.WXLottieView;
import com.tencent.solromex.weex.component.WXTabView;
import com.tencent.solromex.weex.component.WXUserRelationView;
import com.tencent.solromex.weex.module.WxConfigModule;
import com.tencent.solromex.weex.module.WxDataBaseModule;
import com.tencent.solromex.weex.module.WxEventModule;
import com.tencent.solromex.weex.module.WxGameModule;
import com.tencent.solromex.weex.module.WxLoggerModule;
import com.tencent.solromex.weex.module.WxLotteryModule;
import com.tencent.solromex.weex.module.WxNavigatorModule;
import com.tencent.solromex.weex.module.WxNetModule;
import com.tencent.solromex.weex.module.WxPreRenderModule;
import com.tencent.solromex.weex.module.WxReporterModule;
import com.tencent.solromex.weex.module.WxSystemModule;
import com.tencent.solromex.weex.module.WxUserInfoModule;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.tools.MSDKJniHelper;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.cynovio.game.runtime.filemanager.GameFileManager;
import com.cynovio.game.runtime.lockstep.LockstepManager;
import com.elriren.apollo.report.CrashNotifyHandler;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.BrowserUtil;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.MediaPlayerUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.Chat;
import solromex.ClientConfOuterClass;
import solromex.Cmatch;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Login;
import solromex.Message;
import solromex.Recommend;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面Activity，承载各页面Fragment
 */

public class MainActivity extends SolromexBaseActivity {

    private static boolean debugFlag = false;
    /**
     * Holds the state of the dialog's "do not show again" switch. showVoiceConflictDialog reloads
     * it from shared preferences each time, each tap of the switch flips it, and it is written
     * back only when the positive button is pressed.
     */
    private boolean voiceConflictNotificationHidden;
    /**
     * The voice conflict dialog currently on screen. A new one replaces it after dismissing the
     * old, and AppBecomeBackgroundEvent dismisses it.
     */
    private ApolloDialog voiceConflictDialog;
    /**
     * Set to R.id.container_native in onCreate. Both root fragments, LoginFragment and
     * MainFragment, are loaded into this container by loadRootFragment.
     */
    private int containerViewId;
    /**
     * Extras of the launching intent. onNewIntent replaces them only when the new intent carries
     * extras, and the share branch of jumpWhenNecessary reads the shared image bytes from here.
     */
    private Bundle launchExtras;
    //数据上报广播接收器
    private DataReportReceiver dataReportReceiver;
    /**
     * Registered for connectivity changes in onCreate, then unregistered and nulled in onDestroy.
     */
    private NetworkChangedReceiver networkChangedReceiver;
    /**
     * Registered with the filter StorageChangedReceiver supplies, and released in onDestroy under
     * a null check.
     */
    private StorageChangedReceiver storageChangedReceiver;
    /**
     * Registered with its own filter in onCreate and released in onDestroy under a null check.
     */
    private LbsPermissionChangedReceiver lbsPermissionReceiver;
    /**
     * Listens with the filter OrientationBroadcastReceiver provides. onDestroy unregisters it and
     * sets the field to null.
     */
    private OrientationBroadcastReceiver orientationReceiver;
    /**
     * The floating room window from the layout. onResume calls suspend and onPause calls resume on
     * it, and anchor, kaihei and floating-window events bind, unbind and change the state of its
     * tabs.
     */
    private RoomWindow roomWindow;
    /**
     * Bound to the kaihei room core on ENTER_ROOM and released on EXIT_ROOM, but only when the
     * current room is not an expert room.
     */
    private KaiheiCountdownView kaiheiCountdownView;
    /**
     * Shown by jumpWhenAnchorGameStart with the anchor room's game id when an anchor game is ready
     * or running and the anchor room page is not in front.
     */
    private AnchorGameCountdownView anchorGameCountdownView;
    /**
     * Shows newbie guide messages when they arrive. Pending ones are shown again when the app
     * returns to the foreground or a status check is requested.
     */
    private NewbieGuideView newbieGuideView;
    /**
     * Created and registered in registerHeadsetReceiver during onCreate. onDestroy unregisters it
     * without a null check.
     */
    private HeadsetReceiver headsetReceiver;
    /**
     * Container handed to VideoViewManager in onCreate so video views have a host inside this
     * activity.
     */
    private FrameLayout videoContent;
    /**
     * Container attached to GameWebViewPreloader during onCreate so game web views can be
     * preloaded off-screen in this layout.
     */
    private FrameLayout preloadWebViewContainer;
    /**
     * Popup for incoming kaihei invites. It is bound to the room core on ENTER_ROOM, and its
     * visibility follows ROOM_VISIBLE and ROOM_INVISIBLE by room ordinal.
     */
    private KaiheiInvitePopup roomPanel;
    /**
     * The one urge or room-full dialog. A new KaiheiDialogTipsEvent is ignored while this dialog
     * is showing, and room-visible events dismiss it.
     */
    private ApolloDialog kaiheiDialog;
    /**
     * Drives the ten-second countdown on the dialog's negative button. cancelCountdownTimer
     * cancels it and sets it to null, and each new dialog starts a fresh one.
     */
    private Timer countdownTimer;
    /**
     * The task scheduled on countdownTimer. It is cleared together with the timer.
     */
    private TimerTask countdownTask;
    //如果启动时需要立刻跳转到某个fragment，但是当时还没有登录好，就等着，等到登录了，收到回调ReceiveRouteFromLoginEvent，再resumeJump
    private boolean waitingForLoginJump = false;
    /**
     * Handed to CrashNotifyHandler in onCreate so native crash notifications reach
     * GoCrashListener.
     */
    private GoCrashListener crashListener = null;
    /**
     * The pending deep link. It starts as the "params" extra, or "" when there are no extras
     * (getString can also return null). It is set to null by jumpCallback once a jump consumes it,
     * and to "" when showMainFragment hands a tab page to MainFragment. jumpWhenNecessary does
     * nothing for null or empty.
     */
    private String jumpUrl = "";
    /**
     * Keeps the first-focus setup in onWindowFocusChanged to a single run for each activity
     * instance.
     */
    private boolean rootFocusHandled = false;
    /**
     * Passed to ILoginCoreService.initLaunchApp in initLoginFlow. The login core calls it back to
     * choose the root fragment and to report login progress and errors.
     */
    private LoginCoreListener loginListener = new LoginCoreListener() {
        // The login core asks for the login page. Login speed is traced, then LoginFragment loads
        // as an initial launch, which puts notice_type 1 and is_init_launch into its arguments.
        @Override
        public void showLoginUI() {
            NetworkTracer.reportLoginSpeed(true, "initWhenNoLoginInfo AUTO_LOGIN");
            showLoginFragment(true);
        }

        // The uid the login core passes is not used. showMainFragment compares against
        // AccountManager's current user id instead when it decides whether to reload.
        @Override
        public void showMainUI(long uid) {
            showMainFragment(true);
        }

        // Starts the "login_auto" alarm report task with a timeout of 2 * 60 * 1000 = 120000 ms.
        // onAutoLoginResult ends it with the result code.
        @Override
        public void onStartApolloAutoLogin() {
            NetworkTracer.reportLoginSpeed(true, "initWhenNoLoginInfo AUTO_LOGIN");
            ReportUtil.startTask("login_auto", 2 * 60 * 1000L, AlarmReportConstants.Developer.jianyangwei);
        }

        // Ends "login_auto" with the error code from the login core, so a code of 0 closes the
        // task started in onStartApolloAutoLogin as a success.
        @Override
        public void onAutoLoginResult(int errCode, long costTime) {
            NetworkTracer.reportLogin("Apollo autologin耗时:: " + costTime + "ms");

            ReportUtil.endTask("login_auto", errCode);
        }

        // Acts only while login succeeded but the network connection is still pending. If
        // LoginFragment is on top it shows an interrupt view with no time limit and switches the
        // page to its connecting state; otherwise only the trace is written.
        @Override
        public void onApolloLoginSuccessWaitingNetConnect(boolean isWaitingNetForConnect) {
            if (isWaitingNetForConnect) {
                //apollo登陆成功但是还未连接成功
                BaseFragment topFragment = getTopFragment();
                if (topFragment != null) {
                    if (topFragment instanceof LoginFragment) {
                        showInterruptViewWithoutTimeLimit();
                        ((LoginFragment) topFragment).showConnectingState();
                    }
                }
                NetworkTracer.reportLoginSpeed(true, "ApolloAccountLoginEvent");
            }
        }

        // The error message is shown as a toast and the user is logged out, which leads to a
        // UserLogoutEvent and the login page.
        @Override
        public void onApolloLoginError(int errCode, String errMsg) {
            CustomToastView.showToastView(errMsg);
            SocialUtil.doLogout();
        }

        // A launch login timeout only removes the full-screen loading view. The root fragment is
        // left as it is.
        @Override
        public void onLaunchLoginTimeout() {
            hideFullScreenLoading();
        }

        // Ends the "login_launch" task that initLoginFlow started. If state has been saved, a
        // fragment transaction now could fail, so the event is parked in keptEvent for
        // onResumeFragments; otherwise it is handled at once.
        @Override
        public void onUserLoginEvent(UserLoginEvent event) {
            Logger.i("MainActivity", "UserLoginEvent, mHasSavedInstance = " + stateSaved);

            ReportUtil.endTask("login_launch", 0);


            if (stateSaved) {
                keptEvent = event;
            } else {
                doAfterUserEvent(event);

                // The debug watermark repeats "user id, ten spaces, openid, ten spaces" nine times
                // so the text tiles across the screen. It is built only when a debug gesture
                // helper exists.
                if (mDebugGestureHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < 9; i++) {
                        stringBuilder.append(AccountManager.getInstance().getUserId2())
                                     .append("          ")
                                     .append(ApolloJniUtil.getOpenIdWithCache())
                                     .append("          ");
                    }
                    mDebugGestureHelper.updateWatermark(stringBuilder.toString());
                }
            }
        }

        // Same deferral as login: after onPause or onSaveInstanceState the logout is kept and
        // replayed later. It overwrites any event already kept.
        @Override
        public void onUserLogoutEvent(UserLogoutEvent event) {
            if (stateSaved) {
                Logger.i("MainActivity", "UserLogoutEvent, returned!");
                keptEvent = event;
            } else {
                doAfterUserEvent(event);
            }
        }

        // Delegates to LoginProtocolUtil. The boolean it returns goes back unchanged to the login
        // core.
        @Override
        public boolean onNetworkLoginRequestSuccess(boolean isRelogin, Login.LoginRsp loginRsp, boolean showFullScreenLoading, long loginCostTime) {
            return LoginProtocolUtil.onNetworkLoginRequestSuccess(isRelogin, loginRsp, showFullScreenLoading, loginCostTime);
        }

        // Delegates error handling to LoginProtocolUtil and passes its boolean back to the login
        // core.
        @Override
        public boolean onNetworkLoginRequestError(boolean isRelogin, int errCode, String errMsg) {
            return LoginProtocolUtil.onNetworkLoginRequestError(isRelogin, errCode, errMsg);
        }
    };

    /**
     * Time of the first back press on the root page. 0 means no press is waiting for the second
     * press that would exit.
     */
    private long lastBackPressTime = 0;
    /**
     * Set true in onPause and onSaveInstanceState and false in onResumeFragments. While it is
     * true, user login and logout events and non-immediate scheme events are kept instead of run.
     */
    private boolean stateSaved = false;
    /**
     * A single slot: a later deferred event replaces an earlier one, and only the latest is
     * replayed in onResumeFragments.
     */
    private BaseEvent keptEvent = null;
    /**
     * Given to jumpWhenNecessary by the launch paths. It sets jumpUrl to null once a link is acted
     * on, so later triggers such as MainUIFinishEvent or login completion do not repeat it.
     */
    private MainActivity.JumpCallback jumpCallback = new MainActivity.JumpCallback() {
        @Override
        public void onClearJumpUrl() {
            Logger.i("MainActivity", "mCommonJumpCallback onClearJumpUrl");
            jumpUrl = null;
        }
    };
    /**
     * The battle resume dialog while it exists. The dismiss listener sets it back to null, and
     * while it is showing, invite popups and the MainUIFinishEvent battle resume are suppressed.
     */
    private BattleGameResumeHintDialog battleResumeDialog = null;
    /**
     * An arena resume request that arrived before MainFragment was added. handleMainUiFinish
     * replays it once the main page finishes loading and then clears it.
     */
    private RouteInfoHolder pendingArenaRoomEvent = null;

    /**
     * The layout factory is installed before super.onCreate and before any inflation, because a
     * LayoutInflater accepts a factory only once. jumpUrl is read from the launch extras at the
     * same point, so later steps already see the link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "MainActivity onCreate start");
        LayoutInflater.from(this).setFactory2(new AppLayoutFactory());
        launchExtras = getIntent().getExtras();
        jumpUrl = launchExtras != null ? launchExtras.getString("params") : "";


        super.onCreate(savedInstanceState);
        Logger.e("MainActivity",
                "---------\n" + "\n" +
                        "---------- MainActivity启动 ------------\n" + "\n" +
                        "---------\n" +
                        "Main BuildConfig.DEBUG = false SocialLib: false" + "  jump:" + jumpUrl);


        // Posted to the "handler_thread_normal" thread so SDK setup does not block the UI thread.
        // savedInstanceState is captured by the runnable and passed to the Apollo and lockstep
        // managers there.
        HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {
            @Override
            public void run() {
                WeGame.getInstance().setmActivity(MainActivity.this);
                WeGame.getInstance().setFirstGameActivity(MainActivity.this);

                CrashHandlerIniter.init(BaseAppLike.getGlobalContext());
                BuglyIniter.init(BaseAppLike.getGlobalContext());

                ApolloManager.getInstance().initApolloOnCreate(MainActivity.this, savedInstanceState);
                LockstepManager.getInstance().onCreate(MainActivity.this, savedInstanceState);


                StartupInitializer.init();
                MtaReporter.initMTAConfigs(Env.isRealDebugMode());
                Logger.i("MainActivity", "initApolloOnCreate END postUI");
            }
        });
        // Tells the background layout to skip its own drawing once this activity supplies the
        // content.
        if (getRootView() instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) getRootView()).setDrawNothing(true);
        }
        // Reuses a view MainViewCache may have prepared in advance. It inflates activity_main only
        // when the cache returns null.
        View view = MainViewCache.getMainActivityView();
        if (view == null) {
            setContentView(R.layout.activity_main);
        } else {
            setContentView(view);
        }

        // These lookups must follow setContentView, because before it the ids resolve to nothing.
        containerViewId = R.id.container_native;
        roomWindow = findViewById(R.id.kaihei_window);
        kaiheiCountdownView = findViewById(R.id.kaihei_countdown);
        anchorGameCountdownView = findViewById(R.id.anchor_game_countdown);
        roomPanel = new KaiheiInvitePopup(this);
        videoContent = findViewById(R.id.video_content);
        VideoViewManager.getInstance().setContainer(videoContent);
        // Registered before initLoginFlow, so any event the launch flow posts afterwards reaches
        // the onEventMainThread handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        newbieGuideView = findViewById(R.id.newbie_guide_view);
        initLoginFlow();

        TickProfiler.tick("launchapp", "MainActivity init end");
        HomeDataManager.getInstance().preloadHomeGameImages();

        // The listener stays referenced by this field as well as by CrashNotifyHandler.
        crashListener = new GoCrashListener();
        //初始化Ram Dump收集
        CrashNotifyHandler.Instance().SetListener(crashListener);
        /**
         * 初始化数据上报receiver
         */
        dataReportReceiver = new DataReportReceiver();
        // One receiver handles three custom actions: data report, stat report and activity status
        // broadcasts.
        IntentFilter intentFilter = new IntentFilter("com.solromex.action.datareport");
        intentFilter.addAction("com.solromex.action.mtastat");
        intentFilter.addAction("com.solromex.action.activity.status");
        registerReceiver(dataReportReceiver, intentFilter);
        //注册网络变化的广播
        networkChangedReceiver = new NetworkChangedReceiver();
        IntentFilter filter = new IntentFilter();
        // The connectivity change broadcast feeds NetworkChangedReceiver.
        // onEventMainThread(NetworkChangedEvent) then reapplies the CDN connect timeout.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangedReceiver, filter);

        //注册存储变化广播
        storageChangedReceiver = new StorageChangedReceiver();
        intentFilter = StorageChangedReceiver.getIntentFilter();
        registerReceiver(storageChangedReceiver, intentFilter);

        //注册位置服务权限变化广播
        lbsPermissionReceiver = new LbsPermissionChangedReceiver();
        intentFilter = LbsPermissionChangedReceiver.getIntentFilter();
        registerReceiver(lbsPermissionReceiver, intentFilter);

        orientationReceiver = new OrientationBroadcastReceiver();
        IntentFilter orientationfilter = OrientationBroadcastReceiver.getIntentFilter();
        registerReceiver(orientationReceiver, orientationfilter);
        //启动MTA服务
        MtaReporter.startMtaService(this, Env.isRealDebugMode());

        //使用旧版的归并排序实现
        try {
            // With this property set, Arrays.sort on objects uses the old merge sort, which does
            // not throw when a comparator breaks its contract. A failure to set it is only logged.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MainActivity", "setProperty err: " + e.getMessage());
        }
        // Uploads the log if the previous run ended in a crash. This is done on the UI thread
        // during onCreate.
        CrashUtil.uploadLogIfCrash();

        // Given the application context so the request queue does not hold on to this activity.
        VollyRequestQueue.getInstance().init(getApplicationContext());

        // The headset receiver is registered here without a flag. onDestroy unregisters it
        // unconditionally, which relies on this call always having run.
        registerHeadsetReceiver();
        // checkinListener is a field initializer, so it is already set when onCreate runs even
        // though it is declared near the end of the class.
        CheckinManager.getInstance().addListener(checkinListener);
        preloadWebViewContainer = findViewById(R.id.preload_webview_container);
        GameWebViewPreloader.getInstance().attachViews(this, preloadWebViewContainer);
        TickProfiler.tick("launchapp", "MainActivity onCreate end");

        // Lets Router open pages in this activity's stack. Fragments that are not BaseFragment
        // instances are dropped silently.
        Router.getInstance().setFragmentLauncher(new IFragmentLauncher() {
            @Override
            public void startFragment(Fragment fragment, Bundle bundle, boolean launchByBundle, int containerViewId, boolean popOriginFragment) {
                if (fragment instanceof BaseFragment) {
                    MainActivity.this.startFragment((BaseFragment) fragment, bundle, launchByBundle, containerViewId, popOriginFragment);
                }
            }
        });
    }

    /**
     * Runs its body only on the first focus change of this instance. The work is posted to the
     * root container so that getHeight returns a laid-out height rather than 0; that height goes
     * to VideoViewManager and sets where the floating panel is shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TickProfiler.tick("launchapp", "MainActivity onWindowFocusChanged");
        if (!rootFocusHandled) {
            rootFocusHandled = true;
            final View rootView = findViewById(R.id.container_native);
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    XuanfuPanelManager.getInstance().getPanel(MainActivity.this);
                    VideoViewManager.getInstance().setScreenHeight(rootView.getHeight());
                    XuanfuPanelManager.getInstance().showPanel(rootView.getHeight());
                }
            });
        }
    }

    /**
     * Starts the "login_launch" task with a timeout of 5 * 60 * 1000 = 300000 ms, which
     * onUserLoginEvent ends. The root view is hidden, and the flag makes the next root fragment
     * post MainUIFinishEvent, which handleMainUiFinish uses to show the view again.
     */
    private void initLoginFlow() {
        ReportUtil.startTask("login_launch", 5 * 60 * 1000L, AlarmReportConstants.Developer.jianyangwei);

        getRootView().setVisibility(View.INVISIBLE);

        BaseFragment.setNeedPostMainUiFinishEvent(true);

        ServiceCenter.getService(ILoginCoreService.class).initLaunchApp(loginListener);

        // Both a token refresh and a login result, when errCode is 0, publish the slot 1 token and
        // its expiry time as a TokenUpdateEvent. Any other code publishes nothing.
        ApolloManager.getInstance().registerApolloEventListener(new ApolloManager.SimpleApolloEventListener() {
            @Override
            public void onAccountTokenRefresh(int errCode) {
                if (errCode == 0) {
                    String refreshToken = ApolloJniUtil.getToken(1);
                    int tokenExpire = ApolloJniUtil.getTokenExpireTime(1);
                    EventBus.getDefault().post(new TokenUpdateEvent(refreshToken, tokenExpire));
                }
            }

            @Override
            public void onAccountLoginResult(int errCode) {
                if (errCode == 0) {
                    String refreshToken = ApolloJniUtil.getToken(1);
                    int tokenExpire = ApolloJniUtil.getTokenExpireTime(1);
                    EventBus.getDefault().post(new TokenUpdateEvent(refreshToken, tokenExpire));
                }
            }
        });
    }

    /**
     * The extras are replaced before super.onNewIntent. jumpUrl changes only when the new "params"
     * value is non-empty, so a link still waiting from an earlier intent survives an intent that
     * has none. After super the jump is tried again, and the static top activity is set to this
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Bundle tmpBundle = intent.getExtras();
        if (tmpBundle != null) {
            launchExtras = tmpBundle;
            String tmp = tmpBundle.getString("params");
            if (!TextUtils.isEmpty(tmp)) {
                jumpUrl = tmp;
            }
        }
        super.onNewIntent(intent);
        sTopActivity = this;

        Logger.i("MainActivity", "onNewIntent launchExtra:" + launchExtras + " tmpBundle:" + tmpBundle + " mJumpUrl:" + jumpUrl);

        jumpWhenNecessary(jumpUrl, "onNewIntent", jumpCallback);
    }

    /**
     * isApolloConnected becomes true only when NetworkTracer.networkState equals 2. Ban info is
     * always refreshed, and the full audio refresh runs only once GME is initialized.
     */
    public void onEventMainThread(NetworkInfoEvent event) {
        GMERoomAudioManager.isApolloConnected = (NetworkTracer.networkState == 2 ? true : false);
        GMERoomAudioManager.refreshBaninfo();
        if (GMEManager.isInited()) {
            GMERoomAudioManager.refreshAll();
        }

    }

    /**
     * No callback is passed, so jumpUrl is not cleared here. If the URL needs login and the socket
     * is not logged in, jumpWhenNecessary stores it in jumpUrl and waits.
     */
    public void onEventMainThread(TaskJumpEvent event) {
        jumpWhenNecessary(event.url, "TaskJumpEvent", null);
    }

    /**
     * While state is saved, a scheme that TaskJumpHelper says may wait is kept. All other
     * activities are then finished so this one comes back to the front and replays it in
     * onResumeFragments. Otherwise the jump runs at once.
     */
    public void onEventMainThread(GlobalSchemeEvent event) {
        if (stateSaved && !TaskJumpHelper.shouldJumpImmediately(event.scheme)) {
            Logger.i("MainActivity", "GlobalSchemeEvent but keeped!!! finish all other activity - " + event.scheme);
            keptEvent = event;
            BaseAppLike.finishAllActivitysExcludeMain();
        } else {
            doAfterUserEvent(event);
        }
    }

    /**
     * A dialog appears only when the common intimacy level went up, the scene is 3, 4 or 5, and
     * the push's from-uid is the current user. It is shown on the static top activity rather than
     * on this one.
     */
    public void onEventMainThread(IntimacyUpgradeEvent event) {
        Recommend.IntimacyLevelUpgradePush intimacyUpgradePush = event.getPush();
        if (intimacyUpgradePush.getCommonIntimacyUpgrade() > 0) {
            switch (intimacyUpgradePush.getScene()) {
                case 3:
                case 4:
                case 5:
                    if (intimacyUpgradePush.getFromUid() == AccountManager.getInstance().getUserId2()) {
                        IntimacyUpgradeDialog dialog = new IntimacyUpgradeDialog(BaseFragmentActivity.sTopActivity, event.getPush());
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Request code 292 only posts NotificationPermissionEvent and returns before fragments see the
     * result. For 291 the push switch of scene 1 is turned on when notifications are now open, and
     * the result then goes to the fragments as well. Fragments are walked from the last to the
     * first, and only added BaseFragments receive it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 292) {
            EventBus.getDefault().post(new NotificationPermissionEvent());
            return;
        }
        if (requestCode == 291) {
            // 通知开启
            if (NotificationUtils.isNotificationOpen(this)) {
                NotificationSceneManager.togglePushSwitch(DatabaseHelper.getPushSwitchDao().queryByPushScene(1), true);
            }
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !(fragment instanceof BaseFragment)) {
                continue;
            }
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * On the root page the first press records its time and shows a toast. A second press within
     * 3000 ms exits: with presses at t=0 and t=2500, 2500 <= 3000, so the activity finishes and
     * the process is killed. A second press at t=3500 only starts a new window.
     */
    @Override
    public void onBackPressed() {
        // a page above home goes back through the fragment stack
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
            return;
        }
        if (lastBackPressTime > 0 && System.currentTimeMillis() - lastBackPressTime <= 3 * 1000) {
            lastBackPressTime = 0;
            Logger.e("Logger", "on backkey press do quit");

            super.onBackPressed();
            finish();
            // 双击返回退出时结束进程
            AppUtils.killSelf();
        } else {
            Logger.e("Logger", "on backkey press inform");
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super.onDestroy runs first, then teardown. clearListeners removes every CheckinManager
     * listener, not only this activity's. Receivers created in onCreate are unregistered under
     * null checks and set to null, the ISD report cache is saved to the database, and the reminder
     * tasks, web views, video and UDP servers are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckinManager.getInstance().removeListener(checkinListener);
        XuanfuPanelManager.getInstance().release();
        unregisterReceiver(headsetReceiver);
        EventBus.getDefault().unregister(this);
        CheckinManager.getInstance().clearListeners();
        if (dataReportReceiver != null) {
            unregisterReceiver(dataReportReceiver);
            dataReportReceiver = null;
        }

        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver = null;
        }


        if (storageChangedReceiver != null) {
            unregisterReceiver(storageChangedReceiver);
            storageChangedReceiver = null;
        }

        if (lbsPermissionReceiver != null) {
            unregisterReceiver(lbsPermissionReceiver);
            lbsPermissionReceiver = null;
        }

        if (orientationReceiver != null) {
            unregisterReceiver(orientationReceiver);
            orientationReceiver = null;
        }

        Logger.i("MainActivity", "save ISD datas when MainActivity Destroy  START");
        IsdReportManager.getInstance().saveCacheToDB();
        Logger.i("MainActivity", "save ISD datas  END");

        //关闭所有实时提醒任务
        VisibleTimerTask.getInstance().releaseAll();
        GameWebViewManager.getInstance().destroy();
        VideoViewManager.getInstance().destroy();
        GameUdpServerManager.getInstance().stopAll();

        MSDKJniHelper.stopInternetConnectionNotifier(this);
    }

    /**
     * Listens for ACTION_HEADSET_PLUG. The resulting HeadSetChangeEvent stops audio playback.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * On a headset change, MediaPlayerUtils playback stops, and so does the GME file playback once
     * GME is initialized.
     */
    public void onEventMainThread(HeadSetChangeEvent event) {
        MediaPlayerUtils.stop();
        if (GMEManager.isInited()) {
            GMEManager.getGmePTT().stopPlayFile();
        }
    }

    /**
     * The floating room window is suspended while this activity is in front and resumed in
     * onPause. jumpWhenAnchorGameStart(false) returns early unless an anchor game is ready or
     * running, and a location request starts with a null callback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (roomWindow != null) {
            roomWindow.suspend();
        }
        jumpWhenAnchorGameStart(false);
        TickProfiler.tick("launchapp", "MainActivity onResume");
        //启动lbs定位逻辑

        LbsUtil.requestLocation(null, false);
    }


    /**
     * stateSaved is set after super.onPause, so login, logout and scheme events that arrive from
     * now on are kept until onResumeFragments.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (roomWindow != null) {
            roomWindow.resume();
        }
        stateSaved = true;
        Logger.i("MainActivity", "MainActivity --- onPause");
    }

    /**
     * Set again here, because onSaveInstanceState can also occur in sequences where onPause alone
     * is not the last callback before a transaction would fail.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        Logger.i("MainActivity", "MainActivity --- onSaveInstanceState");
    }

    /**
     * The flag is cleared before the replay, so the replayed event runs directly and is not kept
     * again. The kept event is used once and then dropped.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Logger.i("MainActivity", "MainActivity --- onResumeFragments, mKeepedEvent = " + keptEvent);
        stateSaved = false;
        if (keptEvent != null) {
            doAfterUserEvent(keptEvent);
            keptEvent = null;
        }
    }

    /**
     * A GlobalSchemeEvent only runs its jump. Logout reasons Force_Update, Kicked_Offline and
     * Banned_by_System count as custom logouts. When SmobaGuideFragment is on top and the logout
     * is not custom, or the event is a login, only the loading view is hidden and the guide stays.
     * Otherwise a login loads the main page and a logout loads the login page.
     */
    private void doAfterUserEvent(BaseEvent baseEvent) {
        Logger.i("MainActivity", "MainActivity --- doAfterUserEvent, baseEvent = " + baseEvent);
        if (baseEvent instanceof GlobalSchemeEvent) {
            // This local jumpUrl shadows the field, so the field is left unchanged by this path.
            String jumpUrl = ((GlobalSchemeEvent) baseEvent).scheme;
            jumpWhenNecessary(jumpUrl, "GlobalSchemeEvent", null);
            return;
        }

        boolean isLogoutEvent = baseEvent instanceof UserLogoutEvent;
        boolean isHasCustomLogout = false;
        if (isLogoutEvent) {
            LogoutReason logoutReason = ((UserLogoutEvent) baseEvent).logoutReason;
            isHasCustomLogout = logoutReason == LogoutReason.Force_Update ||
                    logoutReason == LogoutReason.Kicked_Offline ||
                    logoutReason == LogoutReason.Banned_by_System;
        }

        BaseFragment topFragment = getTopFragment();

        if (!(isHasCustomLogout) && (topFragment != null && topFragment instanceof SmobaGuideFragment)) {
            hideFullScreenLoading();
        } else if (baseEvent instanceof UserLoginEvent) {
            showMainFragment(false);
        } else if (isLogoutEvent) {
            showLoginFragment(false);
        }
    }

    /**
     * notice_type is 3 for the initial launch and 2 otherwise. A pending link to a main tab is
     * given to MainFragment as target_page, and jumpUrl is cleared so jumpWhenNecessary does not
     * act on it again. An existing MainFragment for the same uid is kept. One for another uid, for
     * example 100 when the current user is 200, clears the per-user singletons and is replaced.
     */
    private void showMainFragment(boolean isInitLaunch) {

        Bundle bundle = new Bundle();
        bundle.putInt("notice_type", isInitLaunch ? 3 : 2);
        if (isInitLaunch) {
            bundle.putBoolean("is_init_launch", true);
        }

        boolean reloadMainFragment = true;
        if (!TextUtils.isEmpty(jumpUrl)) {
            String targetPageName = XGPushUtils.getJumpPageFromLanding(jumpUrl);
            if (isMainTabPage(targetPageName)) {
                //如果是主界面tab，就交给MainFragment跳转
                bundle.putString("target_page", targetPageName);
                Logger.e("MainActivity", "showMainFragment & clearJumpUrl, targetPageName is " + targetPageName);
                jumpUrl = "";
            }
        }

        Fragment item = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        if (item != null && item.isAdded()) {
            long uid = ((MainFragment) item).getUserId();
            if (uid == AccountManager.getInstance().getUserId2()) {
                reloadMainFragment = false;
                Logger.e("MainActivity", "showMainFragment, but already exist!");
            } else {
                Logger.e("MainActivity", "showMainFragment, already exist but uid not equal! oldUid = " + uid + " newUid = " + AccountManager.getInstance().getUserId2());
                SocialUtil.clearSingletonManagerWhenUidChanged();
            }
        }

        // Reloading hides the root view again and asks the new MainFragment to post
        // MainUIFinishEvent, which makes the view visible once the page is ready.
        if (reloadMainFragment) {
            hideFullScreenLoading();
            getRootView().setVisibility(View.INVISIBLE);

            BaseFragment.setNeedPostMainUiFinishEvent(true);

            loadRootFragment(containerViewId, new MainFragment(), bundle);
        }
    }

    /**
     * Does nothing beyond hiding the loading view when LoginFragment is already added. notice_type
     * 1 and is_init_launch are set only on the initial launch, and the window background is
     * switched to the splash drawable before the fragment loads.
     */
    private void showLoginFragment(boolean isInitLaunch) {
        hideFullScreenLoading();

        Fragment item = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        if (item != null && item.isAdded()) {
            Logger.e("MainActivity", "showLoginFragment, but already exist!");
            return;
        }

        Bundle bundle = new Bundle();
        if (isInitLaunch) {
            bundle.putInt("notice_type", 1);
            bundle.putBoolean("is_init_launch", true);
        }
        getWindow().setBackgroundDrawableResource(R.drawable.main_splash_theme);
        loadRootFragment(containerViewId, new LoginFragment(), bundle);
    }


    /**
     * Every MainUIFinishEvent, from the main page or another page, goes through
     * handleMainUiFinish.
     */
    public void onEventMainThread(MainUIFinishEvent event) {
        handleMainUiFinish(event);
    }

    /**
     * Shows the root view that initLoginFlow and showMainFragment hid. The "custom_100" task ends
     * with 0 for the main page and is cancelled for other pages.
     */
    private void handleMainUiFinish(MainUIFinishEvent event) {
        TickProfiler.tick("launchapp", "MainActivity Activity MainUIFinishEvent start");
        Logger.i("MainActivity", "launchApp onEvent MainUIFinishEvent - " + event.mSourcePage);
        if (getRootView().getVisibility() != View.VISIBLE) {
            getRootView().setVisibility(View.VISIBLE);
        }

        TickProfiler.tick("launchapp", "MainActivity MainUIFinishEvent");

        if (event.mSourcePage == MainUIFinishEvent.Page.MainPage) {
            ReportUtil.endTask("custom_100", 0);
        } else {
            ReportUtil.cancelTask("custom_100");
        }
        //main界面加载好，再提示战斗恢复

        if (event.mSourcePage == MainUIFinishEvent.Page.MainPage) {
            SingleBattleRoomManager.RoomStatus roomStatus = SingleBattleRoomManager.getInstance().getStatus();
            if (roomStatus == SingleBattleRoomManager.RoomStatus.Match ||
                    roomStatus == SingleBattleRoomManager.RoomStatus.Gaming) {
                if (battleResumeDialog != null && battleResumeDialog.isShowing()) {
                    Logger.i("MainActivity", "launchApp onEvent MainUIFinishEvent - resume singleBattle " + roomStatus + " but mGameResumeHintDialog showing!");
                } else {
                    Logger.i("MainActivity", "launchApp onEvent MainUIFinishEvent - resume singleBattle " + roomStatus);
                    resumeSingleBattleGamePageIfNecessary("MainUIFinishEvent——" + roomStatus);
                }
            } else {
                jumpWhenNecessary(jumpUrl, "MainUIFinishEvent_MainPage", jumpCallback);
            }

            // 主页面加载之后再显示
            if (pendingArenaRoomEvent != null) {
                resumeArenaRoom(pendingArenaRoomEvent, "MainUIFinishEvent——");
                pendingArenaRoomEvent = null;
            }
        }

        // This block runs for every source page each time the event arrives, so Weex is
        // initialized and storage permission is checked again on later events too.
        GameFileManager.getInstance().clearAllTempFolder();
        XuanfuPanelManager.getInstance().getPanel(MainActivity.this);
        initWeexEnvironment();
        LocationResUtil.getProvinceList(null);
        ConfigUtil.applyCdnConnectTimeout();

        ResourceUpdateManager.initCheckNeedUseAssetsRes();
        requestStoragePermissions();
        TickProfiler.tick("launchapp", "MainActivity Activity MainUIFinishEvent end");

        // Only the main page triggers the game process launch, which goes to the heavy thread
        // pool.
        if (event.mSourcePage == MainUIFinishEvent.Page.MainPage) {
            ThreadPool.postHeavy(new Runnable() {
                @Override
                public void run() {
                    Logger.i("MainActivity", "launchApp LaunchGameProcessHandler.launchGameProcess");
                    LaunchGameProcessHandler.launchGameProcess();
                }
            });
        }
    }

    /**
     * Reapplies the CDN connect timeout on every connectivity change, whether the network became
     * available or not.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        Logger.i("MainActivity", "NetworkChangedEvent:: event.mIsNetAvaliable= " + event.mIsNetAvaliable);
        ConfigUtil.applyCdnConnectTimeout();
    }

    /**
     * Asks the login core to refresh the token manually, with a source label for its logs.
     */
    public void onEventMainThread(NeedRefreshTokenEvent event) {
        Logger.e("MainActivity", "NeedRefreshTokenEvent - " + event.mFromSource);
        ServiceCenter.getService(ILoginCoreService.class).manualRefreshToken("MainActivity NeedRefreshTokenEvent");
    }

    /**
     * The OTHER tab's state flag is set false while a third page is visible and true when it
     * becomes invisible. Other event types are ignored.
     */
    public void onEventMainThread(CommonFloatingWindowEvent event) {
        Logger.e("CommonFloating", "recive CommonFloatingWindowEvent " + event.mEventType);
        switch (event.mEventType) {
            case THIRD_PAGE_VISIBLE:
                roomWindow.setTabState(RoomWindow.RoomTab.OTHER.ordinal(), false, false);
                break;
            case THIRD_PAGE_INVISIBLE:
                roomWindow.setTabState(RoomWindow.RoomTab.OTHER.ordinal(), true, false);
                break;
            default:
                break;
        }

    }

    /**
     * Keeps the floating window in step with the anchor room: bind on enter, refresh on entering
     * for share, unbind on exit. When the room page becomes visible, any urge dialog is dismissed
     * and the ANCHOR tab flag is set false.
     */
    public void onEventMainThread(RoomEvent event) {
        Logger.i("AnchorRoomEvent", "recive AnchorRoomEvent " + event.type + "room id " + AnchorRoomManager.getInstance().getGameRoundId());
        switch (event.type) {
            case ENTER_ROOM: {
                roomWindow.bindAnchor();
                break;
            }
            case ENTER_ROOM_FOR_SHARE: {
                roomWindow.refreshAll();
                break;
            }
            case EXIT_ROOM: {
                roomWindow.unbindAnchor();
                break;
            }
            case ROOM_VISIBLE: {
                if (kaiheiDialog != null) {
                    kaiheiDialog.dismiss();
                }
                roomWindow.setTabState(RoomWindow.RoomTab.ANCHOR.ordinal(), false, false);
                break;
            }
            case ROOM_INVISIBLE: {
                roomWindow.setTabState(RoomWindow.RoomTab.ANCHOR.ordinal(), true, false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * isExpertRoom is false when there is no room core or room state. For expert rooms the
     * countdown view is never bound, released or updated, while the window and invite popup are
     * always updated.
     */
    public void onEventMainThread(KaiheiRoomEvent event) {
        Logger.i("KaiheiRoomEvent", "recive KaiheiRoomEvent " + event.mEventType);
        KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
        boolean isExpertRoom = roomCore != null && roomCore.getRoomState() != null ? roomCore.getRoomState().isExpertRoom() : false;
        switch (event.mEventType) {
            case ENTER_ROOM: {
                roomWindow.bindKaiheiRoom(roomCore);
                if (!isExpertRoom) {
                    kaiheiCountdownView.setRoom(roomCore);
                }
                roomPanel.bindCallback(roomCore);
                break;
            }
            case EXIT_ROOM: {
                roomWindow.unbindKaiheiRoom();
                if (!isExpertRoom) {
                    kaiheiCountdownView.release();
                }
                roomPanel.dismissInvite();
                break;
            }
            case ROOM_VISIBLE: {
                if (kaiheiDialog != null) {
                    kaiheiDialog.dismiss();
                }
                // The room name's ordinal selects the tab in the window, the countdown view and
                // the invite popup.
                roomWindow.setTabState(event.mRoomName.ordinal(), false, false);
                if (!isExpertRoom) {
                    kaiheiCountdownView.updateVisibilityState(event.mRoomName.ordinal(), false, false);
                }
                roomPanel.updateInvite(event.mRoomName.ordinal(), false, false);
                break;
            }
            case ROOM_INVISIBLE: {
                roomWindow.setTabState(event.mRoomName.ordinal(), true, false);
                if (!isExpertRoom) {
                    kaiheiCountdownView.updateVisibilityState(event.mRoomName.ordinal(), true, false);
                }
                roomPanel.updateInvite(event.mRoomName.ordinal(), true, false);
                break;
            }
            // The guide dialog for the first game start needs a room core with state. Area and
            // partition are taken from the host player when that player is found. Page tracking
            // starts on show and ends on dismiss.
            case FIRST_START_GAME: {
                if (roomCore != null && roomCore.getRoomState() != null) {
                    AllUserInfoModel myUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    TeamMember myPlayer = roomCore.getRoomState().getPlayerById(roomCore.getRoomState().hostPlayerId);
                    KaiheiGuideDialog.GuideDialogBuilder builder = new KaiheiGuideDialog.GuideDialogBuilder(this).setUserInfo(myUserInfo);
                    if (myPlayer != null) {
                        builder.setRoomInfo(AccountManager.getInstance().getUserId2(), myPlayer.area, myPlayer.partition);
                    }
                    KaiheiGuideDialog dialog = builder.build();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            MtaReporter.trackBeginPage("kaiheiroom_guidewindow");
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            MtaReporter.trackEndPage("kaiheiroom_guidewindow");
                        }
                    });
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * URGE_START_GAME and ROOM_FULL are ignored while the kaihei room page is active, and every
     * case is ignored while another urge dialog is showing. Reports use action 1 when the dialog
     * is about to show, 2 for the return-to-room button and 3 for the not-now button. Status is 1
     * for urge events and 2 for room-full events.
     */
    public void onEventMainThread(KaiheiDialogTipsEvent event) {
        Logger.i("MainActivity", "recive KaiheiDialogTipsEvent " + event.mEventType);
        switch (event.mEventType) {
            case URGE_START_GAME:
            case URGE_START_ANCHOR_GAME: {
                if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_GAME
                        && KaiheiRoomChatFragment.isRoomPageActive) {
                    Logger.e("MainActivity", "recive URGE_START_GAME but inKaiheiRoom now!!");
                    return;
                } else if (kaiheiDialog != null && kaiheiDialog.isShowing()) {
                    Logger.e("MainActivity", "recive KaiheiDialogTipsEvent but already showing! " + kaiheiDialog);
                    return;
                }
                if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_ANCHOR_GAME) {
                    reportChatRoomRemindTip(1, 1);
                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_GAME) {
                    reportKaiheiRemindTip(1, 1);
                }
                // Stops any earlier countdown first, so an old timer cannot keep writing to a
                // button that is being replaced.
                cancelCountdownTimer();
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_kaihei_urge_start_game_content, null);
                AvatarRoundImageView senderAvatar = contentView.findViewById(R.id.sender_avatar);
                AvatarTextView senderNick = contentView.findViewById(R.id.sender_nick);
                TextView urgeContent = contentView.findViewById(R.id.urge_content_txt);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                senderAvatar.setUserId(event.mSenderUid);
                senderNick.setUserId(event.mSenderUid);
                urgeContent.setText(ConfigUtil.getKaiheiRemind());

                kaiheiDialog = new ApolloDialog.Builder(this)
                        .setCustomView(contentView)
                        .setNegativeButton("暂 不 (10s)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_ANCHOR_GAME) {
                                    reportChatRoomRemindTip(3, 1);
                                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_GAME) {
                                    reportKaiheiRemindTip(3, 1);
                                }
                            }
                        })
                        .setPositiveButton("回到房间", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The return button goes back to the kaihei room for the plain
                                // urge and to the anchor room for the anchor urge, after reporting
                                // action 2.
                                if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_GAME) {
                                    reportKaiheiRemindTip(2, 1);
                                    backToKaiheiRoom();
                                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.URGE_START_ANCHOR_GAME) {
                                    reportChatRoomRemindTip(2, 1);
                                    backToAnchorRoom();
                                }
                            }
                        })
                        .create();

                // When the top fragment is fullscreen, the dialog hides the navigation bar too, so
                // it does not bring the bar back.
                if (getTopFragment() != null && getTopFragment().getIsFullscreen()) {
                    kaiheiDialog.setHideNavigatorBar();
                }

                // Dismissing the dialog by any route stops the countdown, so the timer never
                // outlives the dialog.
                kaiheiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancelCountdownTimer();
                    }
                });
                kaiheiDialog.show();

                // The timer fires at once and then every 1000 ms on its own thread, and each tick
                // posts to the UI thread. The label shows max(10000 - elapsed, 0) / 1000 with
                // integer division: elapsed 2300 gives 7700 / 1000 = 7. Once elapsed passes 9000
                // ms the result is 0, and the timer is cancelled and the not-now button is clicked
                // programmatically, so its report runs as if the user had tapped it.
                final long startSecond = System.currentTimeMillis();
                final TextView negativeButton = kaiheiDialog.negativeButton;
                countdownTimer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                long curSecond = System.currentTimeMillis();
                                if (curSecond >= startSecond) {
                                    long second = Math.max((10000 - (curSecond - startSecond)), 0) / 1000;
                                    if (negativeButton != null) {
                                        negativeButton.setText("暂 不 (" + second + "s)");
                                    }
                                    if (second <= 0) {
                                        cancelCountdownTimer();
                                        if (kaiheiDialog != null && kaiheiDialog.isShowing() && negativeButton != null) {
                                            negativeButton.performClick();
                                        }
                                    }
                                } else {
                                    if (negativeButton != null) {
                                        negativeButton.setText("暂 不 (10s)");
                                    }
                                }
                            }
                        });
                    }
                };
                countdownTimer.schedule(countdownTask, 0, 1000);
                break;
            }
            // The room-full dialog follows the same rules as the urge dialog, using status 2, and
            // is built with a title and message instead of a custom view.
            case ROOM_FULL:
            case ANCHOR_ROOM_FULL: {
                if (event.mEventType == KaiheiDialogTipsEvent.EventType.ROOM_FULL &&
                        KaiheiRoomChatFragment.isRoomPageActive) {
                    Logger.w("MainActivity", "recive ROOM_FULL but inKaiheiRoom now!!");
                    return;
                } else if (kaiheiDialog != null && kaiheiDialog.isShowing()) {
                    Logger.w("MainActivity", "recive KaiheiDialogTipsEvent but already showing! " + kaiheiDialog);
                    return;
                }
                if (event.mEventType == KaiheiDialogTipsEvent.EventType.ANCHOR_ROOM_FULL) {
                    reportChatRoomRemindTip(1, 2);
                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.ROOM_FULL) {
                    reportKaiheiRemindTip(1, 2);
                }
                // The fixed default title is replaced by the mode name of the current kaihei room
                // when one exists. An anchor room that has a game round with an app game overrides
                // both with that game's name.
                String gameName = "5v5王者峡谷";
                String gameNameFromRoom = RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null ? ConfigUtil.getGangUpModeName(RoomManager.getInstance().getGameCore().getRoomState().gameMode, false) : gameName;
                gameName = gameNameFromRoom;
                if (AnchorRoomManager.getInstance().hasGameRound() && AnchorRoomManager.getInstance().isAppGame()) {
                    gameName = ConfigUtil.getShownGameConf(AnchorRoomManager.getInstance().getGameId2()).getGameName();
                }

                kaiheiDialog = new ApolloDialog.Builder(this)
                        .setTitle("组队开黑：" + gameName)
                        .setMessage("房间人数已满，请尽快启动游戏")
                        .setNegativeButton("暂 不 (10s)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (event.mEventType == KaiheiDialogTipsEvent.EventType.ANCHOR_ROOM_FULL) {
                                    reportChatRoomRemindTip(3, 2);
                                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.ROOM_FULL) {
                                    reportKaiheiRemindTip(3, 2);
                                }
                            }
                        })
                        .setPositiveButton("回到房间", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (event.mEventType == KaiheiDialogTipsEvent.EventType.ROOM_FULL) {
                                    reportKaiheiRemindTip(2, 2);
                                    backToKaiheiRoom();
                                } else if (event.mEventType == KaiheiDialogTipsEvent.EventType.ANCHOR_ROOM_FULL) {
                                    reportChatRoomRemindTip(2, 2);
                                    backToAnchorRoom();
                                }
                            }
                        })
                        .create();

                kaiheiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancelCountdownTimer();
                    }
                });

                if (getTopFragment() != null && getTopFragment().getIsFullscreen()) {
                    kaiheiDialog.setHideNavigatorBar();
                }

                kaiheiDialog.show();

                // Same countdown as the urge dialog: a ten-second label that auto-clicks not-now
                // once the integer seconds left reach 0.
                final long startSecond = System.currentTimeMillis();
                final TextView negativeButton = kaiheiDialog.negativeButton;
                countdownTimer = new Timer();
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                long curSecond = System.currentTimeMillis();
                                if (curSecond >= startSecond) {
                                    long second = Math.max((10000 - (curSecond - startSecond)), 0) / 1000;
                                    if (negativeButton != null) {
                                        negativeButton.setText("暂 不 (" + second + "s)");
                                    }
                                    if (second <= 0) {
                                        cancelCountdownTimer();
                                        if (kaiheiDialog != null && kaiheiDialog.isShowing() && negativeButton != null) {
                                            negativeButton.performClick();
                                        }
                                    }
                                } else {
                                    if (negativeButton != null) {
                                        negativeButton.setText("暂 不 (10s)");
                                    }
                                }
                            }
                        });
                    }
                };
                countdownTimer.schedule(countdownTask, 0, 1000);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Built as an anonymous Properties subclass with an instance initializer. usertype is 1 when
     * this user hosts the room and 2 otherwise, and roomnum is the player count. Both are left out
     * when there is no room state.
     */
    private void reportKaiheiRemindTip(final int action, final int status) {
        MtaReporter.trackCustomEvent("kaiheiroom_remind_tip", new Properties() {
            {
                RoomInfo roomInfo = null;
                if (RoomManager.getInstance().getGameCore() != null) {
                    roomInfo = RoomManager.getInstance().getGameCore().getRoomState();
                }
                put("action", action);
                put("status", status);
                if (roomInfo != null) {
                    put("usertype", roomInfo.isSelfHost() ? 1 : 2);
                    put("roomnum", roomInfo.getPlayerCount());
                }
            }
        },true);
    }

    /**
     * usertype is 1 for the room owner and 2 otherwise. roomnum carries the anchor room's
     * getRoomType value, and gameid carries the room's game id.
     */
    private void reportChatRoomRemindTip(final int action, final int status) {
        MtaReporter.trackCustomEvent("chatroom_remind_tip", new Properties() {
            {
                put("action", action);
                put("status", status);
                put("usertype", AnchorRoomManager.getInstance().isRoomOwner() ? 1 : 2);
                put("roomnum", AnchorRoomManager.getInstance().getRoomType());
                put("gameid", AnchorRoomManager.getInstance().getGameId2());
            }
        },true);
    }

    /**
     * Re-entering needs both a room core and route info. Without them the user is told the room
     * was destroyed.
     */
    private void backToKaiheiRoom() {
        if (RoomManager.getInstance().getGameCore() != null
                && RoomManager.getInstance().getRouteInfo2() != null) {
            RoomNavigator.enterCurrentRoom();
        } else {
            CustomToastView.showToastView("房间已销毁");
        }
    }

    /**
     * Rejoins the current anchor round with its FM flag and a null enter path.
     */
    private void backToAnchorRoom() {
        RoomUtils.joinAnchorRoom(AnchorRoomManager.getInstance().getGameRoundId(), AnchorRoomManager.getInstance().isFmRoom(), null, this);
    }

    /**
     * cancel stops future ticks and purge drops the cancelled task from the timer queue. With no
     * timer it only clears the task field.
     */
    private void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        countdownTask = null;
    }

    /**
     * Invites are suppressed while the battle resume dialog is showing. The raw bytes are parsed
     * as a Message.MsgRecord protobuf, null bytes are passed on as null, and a parse failure is
     * only logged.
     */
    public void onEventMainThread(InviteMsgReceiveEvent event) {
        Logger.i("MainActivity", "InviteMsgReceiveEvent Receive");
        if (event != null && roomPanel != null) {
            if (battleResumeDialog != null && battleResumeDialog.isShowing()) {
                Logger.e("MainActivity", "InviteMsgReceiveEvent but BattleGameResumeHintDialog is showing!!!");
            } else {
                try {
                    roomPanel.onInviteReceived(event.msgRecord == null ? null : Message.MsgRecord.parseFrom(event.msgRecord), event.inviteEventType);
                } catch (Exception e) {
                    Logger.e("MainActivity", "InviteMsgReceiveEvent parse error", e);
                }

            }
        }
    }

    /**
     * Passes every game guide event to GameGuideManager without filtering.
     */
    public void onEventMainThread(GameGuideEvent event) {
        Logger.d("MainActivity", event.toString());
        GameGuideManager.INSTANCE.handleGuideGameEvent(event);
    }

    /**
     * Shows the newly received guide message in the guide view.
     */
    public void onEventMainThread(NewbieGuideMsgReceiveEvent event) {
        newbieGuideView.show(event.msgRecord);
    }

    /**
     * Asks the guide view to show any message it is still holding.
     */
    public void onEventMainThread(CheckNewbieIGuideViewStatusEvent event) {
        newbieGuideView.showPendingMessage();
    }


    /**
     * Known codes map to a message, log the user out with Login_Error and show the message. An
     * unknown code returns with no logout: 101006 logs out with the version-too-low text, while a
     * code of 5 does nothing.
     */
    public void onEventMainThread(NetworkLoginErrEvent loginError) {
        Logger.e("MainActivity", "LoginErrEvent - " + loginError.mErrCode);
        String errStr = null;
        switch (loginError.mErrCode) {
            case -1:
                errStr = "服务器异常，请稍后再试~";
                break;
            case 1:
                errStr = "系统繁忙，请稍候再试~";
                break;
            case 2:
                errStr = "游戏停服维护，请耐心等待~";
                break;
            case 101002:
                errStr = "本次测试人数已满，请关注下次测试";
                break;
            case 101003:
                errStr = "已达今日限量上线，请明日赶早再来";
                break;
            case 101004:
                errStr = "游戏停服维护，请耐心等待";
                break;
            case 101005:
                errStr = "不支持您选择的登录方式";
                break;
            case 101006:
                errStr = "程序版本号过低，请升级至最新版本";
                break;
            case 101009:
                errStr = "程序版本号过高";
                break;
            case 999999:
                errStr = "网络连接超时，请检查网络状态哦";
                break;
            default:
                return;
        }
        SocialUtil.doLogout(LogoutReason.Login_Error);
        if (!TextUtils.isEmpty(errStr)) {
            CustomToastView.showToastView(errStr);
        }
    }

    /**
     * After a resource switch the CDN timeout is reapplied. On a worker thread, the last-modified
     * time of the current resource directory is then stored in global shared preferences;
     * File.lastModified returns 0 when the directory does not exist.
     */
    public void onEventMainThread(SwitchStateEvent event) {
        Logger.i("MainActivity", "onEventMainThread, ResUpdateFinishEvent");
        ConfigUtil.applyCdnConnectTimeout();

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                File tclsResDir = new File(ResourceUpdateManager.getCurResDir());
                long lastModifyTime = tclsResDir.lastModified();
                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_tcls_resource_directory_modified_time_", lastModifyTime);
                Logger.i("MainActivity", "ResUpdateFinishEvent, tclsResourceDir LastModifyTime = " + lastModifyTime);
            }
        });
    }

    /**
     * Resumes a jump that jumpWhenNecessary parked because the socket was not logged in. A failed
     * route event or an absent wait does nothing.
     */
    public void onEventMainThread(ReceiveRouteFromLoginEvent event) {
        if (event.isSuccess) {
            if (waitingForLoginJump) {
                Logger.i("MainActivity", "ReceiveRouteFromLoginEvent resume jump");
                jumpWhenNecessary(jumpUrl, "ReceiveRouteFromLoginEvent", jumpCallback);
            }
        }
    }

    /**
     * 主界面显示完成后再请求权限
     */
    private void requestStoragePermissions() {
        //检查是否已经授予了存储和定位权限
        boolean storageGranted = LibPermissionUtils.isGranted("android.permission-group.STORAGE");
        // Called from handleMainUiFinish. When both the storage and location groups are granted it
        // only logs. Otherwise only the storage group is requested, and the rationale check just
        // logs that an earlier request was denied.
        boolean locationGranted = LibPermissionUtils.isGranted("android.permission-group.LOCATION");
        if (storageGranted && locationGranted) {
            Log.i("ApolloPlayerActivity", "READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE permission granted");
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Log.i("ApolloPlayerActivity", "User denied last request for WRITE_EXTERNAL_STORAGE Permission");
            }

            Log.i("ApolloPlayerActivity", "ApolloPlayerActivity onCreate, requestPermissions: READ_PHONE_STATE && WRITE_EXTERNAL_STORAGE");

            LibPermissionUtils.permission("android.permission-group.STORAGE")
                              .request();
        }
    }

    /**
     * Returns true for invite links, whose solromexFrom is roomInvite or anchorRoomInvite, and for
     * landing pages kaiheiRoom, yuleRoom, matchGame and matchSmoba. If parsing fails, uri stays
     * null and only the page check decides.
     */
    private static boolean needEnsureLogin(String jumpUrl) {
        Uri uri = null;
        try {
            uri = Uri.parse(jumpUrl);
        } catch (Exception e) {
            Logger.e("MainActivity", "needEnsureLogin scheme uri exception ", e);
        }
        if (uri != null) {
            if ("roomInvite".equals(uri.getQueryParameter("solromexFrom"))
                    || "anchorRoomInvite".equals(uri.getQueryParameter("solromexFrom"))) {
                return true;
            }
        }
        String jumpType = XGPushUtils.getJumpPageFromLanding(jumpUrl);
        return "kaiheiRoom".equals(jumpType) || "yuleRoom".equals(jumpType) ||
                "matchGame".equals(jumpType) || "matchSmoba".equals(jumpType);
    }

    /**
     * Checks run in this order: an empty URL returns; no added MainFragment returns and leaves
     * jumpUrl for a later trigger; a web URL opens the browser; a login-bound URL without socket
     * login is parked. Everything else is parsed and sent on by host: "scheme", "landing" or
     * "share".
     */
    private void jumpWhenNecessary(String jumpUrl, String from, JumpCallback callback) {
        Logger.i("MainActivity", "jumpWhenNecessary#" + from + " - " + jumpUrl);
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        final boolean hasMainFragment = mainFragment != null && mainFragment.isAdded();
        if (!hasMainFragment) {
            Logger.e("MainActivity", "jumpWhenNecessary# mainFragment not exist, cur topFragment is " + getTopFragment());
            return;
        }

        String webUrl = XGPushUtils.getWebUrlFromLanding(jumpUrl);
        if (!TextUtils.isEmpty(webUrl)) {
            Logger.i("MainActivity", "jumpFragmentWhenNecessary webUrl " + webUrl);
            StartFragment.launchBrowser(this, BrowserUrlHelper.buildUrlArgs(webUrl));

            if (callback != null) {
                callback.onClearJumpUrl();
            }
        } else {
            // Parking stores the URL in the field and sets waitingForLoginJump.
            // ReceiveRouteFromLoginEvent calls back in here when login succeeds.
            if (!SocketRequest.getInstance().hasLogin() && needEnsureLogin(jumpUrl)) {
                Logger.i("MainActivity", "jumpFragmentWhenNecessary hasNotLogin waiting");
                waitingForLoginJump = true;
                this.jumpUrl = jumpUrl;
                CustomToastView.showToastView("正在登录中...");
            } else {
                Uri uri;
                final String pushId;
                try {
                    uri = Uri.parse(jumpUrl);
                    pushId = uri.getQueryParameter("pushId");
                } catch (Exception e) {
                    Logger.e("MainActivity", "jumpFragmentWhenNecessary scheme uri exception ", e);
                    return;
                }

                // The link is consumed here, before its parameters are checked, so a link with bad
                // parameters is not retried later.
                if (callback != null) {
                    callback.onClearJumpUrl();
                }

                // Links that carry a pushId report a push click. pushType is 1 when innerPush is
                // "1" and 2 otherwise, and the pushId is included when it is not empty.
                if (!TextUtils.isEmpty(uri.getQueryParameter("pushId"))) { //带pushId的跳转上报pushid和是否透传
                    final int pushType = TextUtils.equals(uri.getQueryParameter("innerPush"), "1") ? 1 : 2;
                    MtaReporter.trackCustomEvent("push_click", new Properties() {
                        {
                            put("pushType", pushType);
                            if (!TextUtils.isEmpty(pushId)) {
                                put("pushId", pushId);
                            }
                        }
                    }, true);
                }


                // For room invites all four parameters are required and spaces are stripped before
                // parsing. A missing one makes replaceAll throw on null, which the catch turns
                // into a silent return. Gateway id 14 is passed as is, and join errors are
                // ignored.
                if ("scheme".equals(uri.getHost())) {
                    if ("roomInvite".equals(uri.getQueryParameter("solromexFrom"))) {
                        int gameMode = 0;
                        long uid = 0;
                        int serverId = 0;
                        long roomId = 0;
                        try {
                            gameMode = Integer.parseInt(uri.getQueryParameter("gameMode").replaceAll(" ", ""));
                            uid = Long.parseLong(uri.getQueryParameter("inviteUid").replaceAll(" ", ""));
                            serverId = Integer.parseInt(uri.getQueryParameter("serverId").replaceAll(" ", ""));
                            roomId = Long.parseLong(uri.getQueryParameter("roomId").replaceAll(" ", ""));
                        } catch (Exception e) {
                            Logger.e("MainActivity", "parse params failed", e);
                            return;
                        }
                        Common.RouteInfo routeInfo = Common.RouteInfo.newBuilder()
                                                                     .setServerId(serverId)
                                                                     .setRoomId(roomId)
                                                                     .build();
                        int lowCostPingGatewayId = 14;
                        RoomUtils.joinSmobaInviteDefault(this, 3, uid, uid, lowCostPingGatewayId, routeInfo, gameMode, new RoomUtils.RequestErrorListener() {
                            @Override
                            public void onRequestError(int errCode, String errMsg) {
                            }
                        });
                    } else if ("anchorRoomInvite".equals(uri.getQueryParameter("solromexFrom"))) {
                        long roomId = -1;
                        int isFm = 0;
                        long inviteUid = 0;
                        String theme = "";
                        int themeId = 0;
                        String introduce = "";
                        try {
                            roomId = Long.parseLong(uri.getQueryParameter("roomId").replaceAll(" ", ""));
                            isFm = Integer.parseInt(uri.getQueryParameter("isFM").replaceAll(" ", ""));
                            inviteUid = Long.parseLong(uri.getQueryParameter("inviteUid").replaceAll(" ", ""));
                            theme = uri.getQueryParameter("theme");
                            themeId = Integer.parseInt(uri.getQueryParameter("themeId").replaceAll(" ", ""));
                            introduce = uri.getQueryParameter("introduce");
                        } catch (Exception e) {
                            Logger.e("MainActivity", "parse params failed", e);
                            return;
                        }

                        try {
                            theme = URLDecoder.decode(theme, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            introduce = URLDecoder.decode(introduce, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RoomUtils.joinAnchorRoom(roomId, isFm == 1, Chat.EnterRoomPath.kEnterRoomFromUrlScheme, MainActivity.this);
                    }
                } else if ("landing".equals(uri.getHost())) {
                    String pageName = uri.getQueryParameter("P");

                    int gid = 0;
                    try {
                        String gidStr = uri.getQueryParameter("gid");
                        if (!TextUtils.isEmpty(gidStr)) {
                            gid = Integer.valueOf(gidStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A landing link without a page only reports the launch source when gid > 0,
                    // and does nothing else.
                    if (TextUtils.isEmpty(pageName)) {
                        if (gid > 0) {
                            reportLaunchFromOtherGames(gid, JumpSource.Default);
                        }

                        return;
                    }
                    // For main tab pages the loop scans from the end without breaking, so it ends
                    // on the MainFragment with the lowest index. The stack is popped back to
                    // MainFragment, which then selects the tab.
                    if (isMainTabPage(pageName)) {
                        MainFragment mainFragmentTmp = null;
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        if (fragmentList != null && fragmentList.size() > 0) {
                            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                                Fragment item = fragmentList.get(i);
                                if (item instanceof BaseFragment) {
                                    BaseFragment subFragment = (BaseFragment) item;
                                    if (subFragment instanceof MainFragment) {
                                        mainFragmentTmp = (MainFragment) subFragment;
                                    }
                                }
                            }
                        }
                        if (mainFragmentTmp != null) {
                            popUntil(MainFragment.class);
                            mainFragmentTmp.selectPage(pageName);
                        }
                    } else {
                        // These locals are compile-time constants, which is what allows them to
                        // serve as case labels in the switch on action below. They only link the
                        // page-name switch to the action switch.
                        final int MEME_TAB = 0;
                        final int DAILY_CHECKIN = 1;
                        final int SOUND_WAVE_TAB = 2;
                        final int SOUND_WAVE_SOUND_CARD_TAB = 3;
                        final int SOUND_WAVE_ARTICLE_PUBLISH = 4;
                        final int TASK_CENTRE = 5;
                        final int NEW_TASK_CENTRE = 6;
                        final int SHOP = 7;
                        final int USER_TAG_EDIT = 8;
                        final int SHARE_APP = 9;
                        final int KING_GLORY_USER_DATA_SHARE = 10;
                        final int GAME_RANK_PAGE = 11;
                        final int SOCIAL_RANK_PAGE = 12;
                        final int GAME_RANK = 13;
                        final int MY_MEDAL = 14;
                        final int MY_CIRCLE_PAGE = 15;
                        final int PERSONAL_PAGE = 16;
                        final int ARTICLE_DETAIL = 17;
                        final int CIRCLE_DETAIL = 18;
                        final int KAIHEI_ROOM = 19;
                        final int YULE_ROOM = 20;
                        final int MATCH_GAME = 21;
                        final int MATCH_SMOBA = 22;
                        final int TOPIC_DETAIL = 23;
                        final int SELECTION_PAGE = 24;
                        final int NEWS_PAGE = 25;
                        final int GIFT_DETAIL = 26;
                        final int NEWS_DETAIL = 27;
                        final int CONSOLE_GAME = 28;
                        final int YULE_TAB = 29;
                        final int ENTERTAINMENT_ROOM_LIST = 30;
                        final int PK_LIST = 31;
                        final int SYSTEM_BROWSER = 32;
                        final int VISITORS_LIST = 33;
                        final int DAILY_LOTTERY = 34;
                        final int TREASURE_ARENA = 35;
                        final int DEFAULT_PAGE = 36;

                        // Page names are case-sensitive. Any name not listed leaves action at -1,
                        // which falls through to the default case and opens nothing.
                        int action = -1;
                        switch (pageName) {
                            case "consoleGame":
                                action = CONSOLE_GAME;
                                break;
                            case "userTagEdit":
                                action = USER_TAG_EDIT;
                                break;
                            case "gameRank":
                                action = GAME_RANK;
                                break;
                            case "soundWaveTab":
                                action = SOUND_WAVE_TAB;
                                break;
                            case "articlePublish":
                                action = SOUND_WAVE_ARTICLE_PUBLISH;
                                break;
                            case "entertainmentRoomList":
                                action = ENTERTAINMENT_ROOM_LIST;
                                break;
                            case "gameRandkingPage":
                                action = GAME_RANK_PAGE;
                                break;
                            case "voicecard":
                                action = SOUND_WAVE_SOUND_CARD_TAB;
                                break;
                            case "pkList":
                                action = PK_LIST;
                                break;
                            case "topicDetail":
                                action = TOPIC_DETAIL;
                                break;
                            case "yuleTab":
                                action = YULE_TAB;
                                break;
                            case "Dailylotto":
                                action = DAILY_LOTTERY;
                                break;
                            case "shareApp":
                                action = SHARE_APP;
                                break;
                            case "myCirclePage":
                                action = MY_CIRCLE_PAGE;
                                break;
                            case "taskPage":
                                action = TASK_CENTRE;
                                break;
                            case "shopPage":
                                action = SHOP;
                                break;
                            case "newcheckin":
                                action = NEW_TASK_CENTRE;
                                break;
                            case "giftDetail":
                                action = GIFT_DETAIL;
                                break;
                            case "personalPage":
                                action = PERSONAL_PAGE;
                                break;
                            case "articleDetail":
                                action = ARTICLE_DETAIL;
                                break;
                            case "newsDetail":
                                action = NEWS_DETAIL;
                                break;
                            case "VisitorsList":
                                action = VISITORS_LIST;
                                break;
                            case "Arena":
                                action = TREASURE_ARENA;
                                break;
                            case "yuleRoom":
                                action = YULE_ROOM;
                                break;
                            case "meTab":
                                action = MEME_TAB;
                                break;
                            case "kingGloryDataShare":
                                action = KING_GLORY_USER_DATA_SHARE;
                                break;
                            case "kaiheiRoom":
                                action = KAIHEI_ROOM;
                                break;
                            case "socialRankPage":
                                action = SOCIAL_RANK_PAGE;
                                break;
                            case "systembrowser":
                                action = SYSTEM_BROWSER;
                                break;
                            case "matchGame":
                                action = MATCH_GAME;
                                break;
                            case "selectionPage":
                                action = SELECTION_PAGE;
                                break;
                            case "myXianbaiPage":
                                action = MY_MEDAL;
                                break;
                            case "newsPage":
                                action = NEWS_PAGE;
                                break;
                            case "circleDetail":
                                action = CIRCLE_DETAIL;
                                break;
                            case "default":
                                action = DEFAULT_PAGE;
                                break;
                            case "matchSmoba":
                                action = MATCH_SMOBA;
                                break;
                            case "dailycheckin":
                                action = DAILY_CHECKIN;
                                break;
                            default:
                                action = -1;
                                break;
                        }

                        // Declared before the switch because all case labels share one block
                        // scope; each case resets or overwrites what it uses.
                        long articleId = -1;
                        long userId = -1;
                        long roomId = -1;
                        int serverId = -1;

                        switch (action) {
                            // Opens the current user's personal page at sub-index 0.
                            case MEME_TAB:
                                PersonalFragment.launchByUidAndIndex(AccountManager.getInstance().getUserId2(), 0, this);
                                break;
                            // Most cases below skip the launch when the same fragment type is
                            // already on top, so a repeated link does not stack duplicate pages.
                            case DAILY_CHECKIN:
                                BaseFragment baseFragment = getTopFragment();
                                if (baseFragment == null || !(baseFragment instanceof TaskFragment)) {
                                    StartFragment.launchCheckIn(this);
                                }
                                break;
                            case SOUND_WAVE_TAB:
                            case SOUND_WAVE_SOUND_CARD_TAB:
                                BaseFragment mTop = getTopFragment();
                                if (mTop == null || !(mTop instanceof SoundWaveFragment)) {
                                    SoundWaveFragment.open(this);
                                }
                                break;
                            case SOUND_WAVE_ARTICLE_PUBLISH:
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof MomentsPublishFragment)) {
                                    //发布动态的时候无需传入任何参数
                                    MomentsPublishFragment.launch(this, null);
                                }
                                break;
                            case TASK_CENTRE:
                            case NEW_TASK_CENTRE:
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TaskFragment)) {
                                    TaskFragment.show(this);
                                }
                                break;
                            // targetTab is parsed from the same "gid" parameter and stored with
                            // ShopConfigUtil.setCachedCount before the shop opens with argument 0.
                            // A missing or bad value stores 0.
                            case SHOP:
                                if (gid > 0) {
                                    reportLaunchFromOtherGames(gid, JumpSource.Shop);
                                }
                                int targetTab = 0;
                                try {
                                    String tab = uri.getQueryParameter("gid");
                                    if (tab != null && tab.length() > 0) {
                                        targetTab = Integer.valueOf(uri.getQueryParameter("gid"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ShopConfigUtil.setCachedCount(targetTab);
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof ShopFragment)) {
                                    ShopFragment.open(this, 0);
                                }
                                break;
                            case USER_TAG_EDIT:
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TagEditFragment)) {
                                    TagEditFragment.launch(this);
                                }
                                break;
                            // Opens the share dialog with the configured share title, description
                            // and a fixed page link. A report is sent before it is shown.
                            case SHARE_APP:
                                MtaReporter.trackCustomEvent("invite_friend_metabtask");
                                ShareDialog shareDialog = new ShareDialog(this, 0);
                                shareDialog.setShareData(ShareTexts.getShareTitle(), ShareTexts.getShareDescription(), "https://cdn.app.example/business/share/page.html", null);
                                shareDialog.show();
                                break;
                            // Needs local user info whose platform and partition are both
                            // positive. Cached role info opens the share dialog at once. Otherwise
                            // the role info is loaded behind the full-screen loader, read back
                            // from the local store on success, and a toast reports any failure.
                            case KING_GLORY_USER_DATA_SHARE:
                                final long uid = AccountManager.getInstance().getUserId2();
                                final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                                if (userInfoModel != null) {
                                    final int gamePlatform = userInfoModel.gamePlatform;
                                    final int gamePartition = userInfoModel.gamePartition;
                                    final String smobaOpenid = userInfoModel.getSmobaOpenId();
                                    if (gamePlatform > 0 && gamePartition > 0) {
                                        final GameRoleInfoModel roleInfo = GameRoleDataRepository.queryGameRoleInfo(uid, gamePlatform, gamePartition, smobaOpenid);
                                        if (roleInfo != null) {
                                            // The dialog records the top fragment's class, or
                                            // MainFragment when nothing is on top.
                                            BaseFragment topf = getTopFragment();
                                            new HistoryShareDialogBuilder(MainActivity.this)
                                                    .withQuery(uid, gamePartition, gamePlatform, 0, smobaOpenid)
                                                    .withGameRoleInfo(roleInfo)
                                                    .withFragmentClass(topf != null ? topf.getClass() : MainFragment.class)
                                                    .build()
                                                    .show();
                                        } else {
                                            showFullScreenLoading();
                                            GameRoleDataRepository.loadGameRoleInfo(uid, gamePlatform, gamePartition, smobaOpenid, new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(GetGameRoleInfoRequest.ResponseInfo info) {
                                                    hideFullScreenLoading();
                                                    GameRoleInfoModel roleInfoModel = GameRoleDataRepository.queryGameRoleInfo(uid, gamePlatform, gamePartition, smobaOpenid);
                                                    if (roleInfoModel != null) {
                                                        BaseFragment topf = getTopFragment();
                                                        new HistoryShareDialogBuilder(MainActivity.this)
                                                                .withQuery(uid, gamePartition, gamePlatform, 0, smobaOpenid)
                                                                .withGameRoleInfo(roleInfoModel)
                                                                .withFragmentClass(topf != null ? topf.getClass() : MainFragment.class)
                                                                .build()
                                                                .show();
                                                    } else {
                                                        CustomToastView.showToastView("王者游戏信息读取失败");
                                                    }
                                                }

                                                @Override
                                                public void onError(int errCode, String errMsg) {
                                                    hideFullScreenLoading();
                                                    CustomToastView.showToastView("王者游戏信息读取失败");
                                                    Logger.e("MainActivity", "PAGE_SHARE_SMOBA_COMBAT getGameRoleInfo error " + errCode + " " + errMsg);
                                                }
                                            });
                                        }
                                    } else {
                                        CustomToastView.showToastView("没有王者游戏角色");
                                    }
                                } else {
                                    CustomToastView.showToastView("用户信息为空");
                                }
                                break;
                            case GAME_RANK_PAGE:
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TotalRankFragment)) {
                                    new TotalRankFragment().launchSelfDefault(this);
                                }
                                break;
                            case SOCIAL_RANK_PAGE:
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TotalRankFragment)) {
                                    TotalRankFragment.start(this);
                                }
                                break;
                            // Both gameType and gameId are required. Integer.parseInt throws
                            // NumberFormatException for a missing (null) value as well as for bad
                            // text, so either case only logs.
                            case GAME_RANK:
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TotalRankFragment)) {
                                    try {
                                        int mRankType = Integer.parseInt(uri.getQueryParameter("gameType"));
                                        int mSubGameType = Integer.parseInt(uri.getQueryParameter("gameId"));
                                        TotalRankFragment.startByRankType(this, mRankType, mSubGameType);
                                    } catch (NumberFormatException e) {
                                        Logger.e("MainActivity", "jumpGameRank params error ", e);
                                    }
                                }
                                break;
                            case MY_MEDAL:
                                MedalShowcaseFragment.open(this, AccountManager.getInstance().getUserId2());
                                break;
                            case MY_CIRCLE_PAGE:
                                StartFragment.launchCircleListFragment(this, 1, AccountManager.getInstance().getUserId2());
                                break;
                            // Targets the current user unless a userId is given. Parse failures
                            // keep that default, and also sub-index 0.
                            case PERSONAL_PAGE:
                                String userIdStr;
                                userIdStr = uri.getQueryParameter("userId");
                                long targetUserId = AccountManager.getInstance().getUserId2();
                                if (!TextUtils.isEmpty(userIdStr)) {
                                    try {
                                        targetUserId = Long.parseLong(userIdStr.replaceAll(" ", ""));
                                    } catch (Exception e) {
                                        Logger.e("MainActivity", "jumpPersonal userid error ", e);
                                    }
                                }
                                String subIndexStr;
                                subIndexStr = uri.getQueryParameter("subIndex");
                                int subIndex = 0;
                                if (!TextUtils.isEmpty(subIndexStr)) {
                                    try {
                                        subIndex = Integer.parseInt(uri.getQueryParameter("subIndex"));
                                    } catch (Exception e) {
                                        Logger.e("MainActivity", "jumpPersonal userid error ", e);
                                    }
                                }
                                PersonalFragment.launchByUidAndIndex(targetUserId, subIndex, this);
                                break;
                            // Both ids must be positive after spaces are stripped; otherwise a
                            // toast shows the raw parameters.
                            case ARTICLE_DETAIL:
                                articleId = -1;
                                userId = -1;
                                try {
                                    articleId = Long.parseLong(uri.getQueryParameter("articleId").replaceAll(" ", ""));
                                    userId = Long.parseLong(uri.getQueryParameter("userId").replaceAll(" ", ""));
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "jumpArticle error ", e);
                                }
                                if (articleId > 0 && userId > 0) {
                                    MomentDetailFragment.open(userId, articleId, false, MainActivity.this);
                                } else {
                                    CustomToastView.showToastView("动态参数异常, articleId " + uri.getQueryParameter("articleId") + ", userId " + uri.getQueryParameter("userId"));
                                }
                                break;
                            // subIndex "hot" opens the hot tab (1) and anything else opens tab 0.
                            // circleId must be positive.
                            case CIRCLE_DETAIL:
                                if (gid > 0) {
                                    reportLaunchFromOtherGames(gid, JumpSource.Circle);
                                }
                                int circleId = -1;
                                boolean isHot = false;
                                try {
                                    circleId = Integer.parseInt(uri.getQueryParameter("circleId").replaceAll(" ", ""));
                                    String tabType = uri.getQueryParameter("subIndex");
                                    if ("hot".equals(tabType)) {
                                        isHot = true;
                                    }
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "jumpCircle error ", e);
                                }
                                if (circleId > 0) {
                                    StartFragment.launchCircleDetail(circleId, isHot ? 1 : 0, MainActivity.this);
                                } else {
                                    CustomToastView.showToastView("圈子参数异常, circleId is " + uri.getQueryParameter("circleId"));
                                }
                                break;
                            // roomId, serverId and gameMode are optional. When both roomId and
                            // serverId are positive, the room is joined by route with gateway 14
                            // and uid -1, and a failure posts FINISH_SELF. Otherwise the current
                            // room is used: the fragment class follows the room type, an existing
                            // page is popped to, and autostart=1 enters and starts the game.
                            case KAIHEI_ROOM:
                                int gameMode = -1;
                                try {
                                    String roomIdStr;
                                    roomIdStr = uri.getQueryParameter("roomId");
                                    if (!TextUtils.isEmpty(roomIdStr)) {
                                        roomId = Long.parseLong(roomIdStr.replaceAll(" ", ""));
                                    }
                                    String serverIdStr;
                                    serverIdStr = uri.getQueryParameter("serverId");
                                    if (!TextUtils.isEmpty(serverIdStr)) {
                                        serverId = Integer.parseInt(serverIdStr.replaceAll(" ", ""));
                                    }
                                    String gameModeStr;
                                    gameModeStr = uri.getQueryParameter("gameMode");
                                    if (!TextUtils.isEmpty(gameModeStr)) {
                                        gameMode = Integer.parseInt(gameModeStr.replaceAll(" ", ""));
                                    }
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "jumpKaiheiRoom error ", e);
                                }
                                if (roomId > 0 && serverId > 0) {
                                    int lowCostPingGatewayId = 14;
                                    RoomUtils.joinSmobaInviteDefault(this, 3, -1, -1, lowCostPingGatewayId, Common.RouteInfo.newBuilder().setServerId(serverId).setRoomId(roomId).build(), gameMode, new RoomUtils.RequestErrorListener() {
                                        @Override
                                        public void onRequestError(int errCode, String errMsg) {
                                            EventBus.getDefault().post(new NoticeActionEvent(NoticeActionEvent.NoticeAction.FINISH_SELF));
                                        }
                                    });
                                } else {
                                    KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
                                    if (roomCore != null) {
                                        RoomInfo roomInfo = roomCore.getRoomState();
                                        int autoStart = 0;
                                        try {
                                            String autoStartStr = uri.getQueryParameter("autostart");
                                            if (autoStartStr != null && Integer.parseInt(autoStartStr) == 1) {
                                                autoStart = 1;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (roomInfo != null) {
                                            Class toFragment = KaiheiRoomChatFragment.class;
                                            if (roomInfo.isExpertRoom()) {
                                                toFragment = ExpertRoomFragment.class;
                                            } else if (roomInfo.isSmobaQuickRoom()) {
                                                toFragment = SMobaQuickMatchFragment.class;
                                            }
                                            boolean inStack = false;
                                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                            if (fragments != null && fragments.size() > 0) {
                                                for (int i = fragments.size() - 1; i >= 0; i--) {
                                                    Fragment item = fragments.get(i);
                                                    if (item != null) {
                                                        if (toFragment.isInstance(item)) {
                                                            inStack = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            if (inStack) {
                                                popUntil(toFragment);
                                            } else {
                                                if (autoStart != 0) {
                                                    RoomNavigator.enterCurrentRoomAndStart();
                                                } else {
                                                    RoomNavigator.enterCurrentRoom();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToastView.showToastView("没有指定开黑房间信息");
                                    }
                                }
                                break;
                            // isFM "1" selects the FM room, and from=banner changes the enter
                            // path. An anchor room page already in the stack wins over every
                            // parameter. Without one, the code tries an FM room, then an explicit
                            // positive room id, then the current round, and shows a toast when
                            // none applies.
                            case YULE_ROOM:
                                boolean isFm = "1".equals(uri.getQueryParameter("isFM")) ? true : false;
                                String from2 = uri.getQueryParameter("from");
                                Chat.EnterRoomPath enterRoomPath = Chat.EnterRoomPath.kEnterRoomFromUrlScheme;
                                if ("banner".equals(from2)) {
                                    enterRoomPath = Chat.EnterRoomPath.kEnterRoomFromBanner;
                                }
                                roomId = -1;
                                try {
                                    String roomIdStr;
                                    roomIdStr = uri.getQueryParameter("roomId");
                                    if (!TextUtils.isEmpty(roomIdStr)) {
                                        roomId = Long.parseLong(roomIdStr.replaceAll(" ", ""));
                                    }
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "jumpYuleRoom error ", e);
                                }
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                boolean hasAnchorPage = false;
                                if (fragments != null && fragments.size() > 0) {
                                    for (int i = fragments.size() - 1; i >= 0; i--) {
                                        Fragment item = fragments.get(i);
                                        if (item instanceof AnchorRoomFragment) {
                                            hasAnchorPage = true;
                                            break;
                                        }
                                    }
                                }
                                if (hasAnchorPage) {
                                    popUntil(AnchorRoomFragment.class);
                                } else {
                                    if (isFm) {
                                        RoomUtils.joinAnchorRoom(-1, true, enterRoomPath, MainActivity.this);
                                    } else if (roomId > 0) {
                                        RoomUtils.joinAnchorRoom(roomId, false, enterRoomPath, MainActivity.this);
                                    } else if (AnchorRoomManager.getInstance().getGameRoundId() > 0) {
                                        RoomUtils.joinAnchorRoom(AnchorRoomManager.getInstance().getGameRoundId(), AnchorRoomManager.getInstance().isFmRoom(), enterRoomPath, MainActivity.this);
                                    } else {
                                        CustomToastView.showToastView("没有指定娱乐房间信息");
                                    }
                                }
                                break;
                            // The from value picks the enter path, defaulting to URL scheme.
                            // gameId must be positive. checkTimeLimitedGame=false skips the
                            // availability check, and maintenance or isShown == 0 stop the flow
                            // with a toast.
                            case MATCH_GAME:
                                String fromSource = uri.getQueryParameter("from");
                                boolean isFromBanner = "banner".equals(fromSource);
                                Chat.EnterRoomPath matchEnterPath = Chat.EnterRoomPath.kEnterRoomFromUrlScheme;
                                if (isFromBanner) {
                                    matchEnterPath = Chat.EnterRoomPath.kEnterRoomFromBanner;
                                } else if ("home_recent".equals(fromSource)) {
                                    matchEnterPath = Chat.EnterRoomPath.kEnterRoomFromRecentPlay;
                                } else if ("home_recommend".equals(fromSource)) {
                                    matchEnterPath = Chat.EnterRoomPath.kEnterRoomFromRecommendGame;
                                } else if ("home_moregame".equals(fromSource)) {
                                    matchEnterPath = Chat.EnterRoomPath.kEnterRoomFromMoreGame;
                                }
                                int gameId = -1;
                                boolean checkLimited = true;
                                try {
                                    String gameIdStr;
                                    gameIdStr = uri.getQueryParameter("gameId");
                                    if (!TextUtils.isEmpty(gameIdStr)) {
                                        gameId = Integer.parseInt(gameIdStr.replaceAll(" ", ""));
                                    }
                                    checkLimited = !"false".equals(uri.getQueryParameter("checkTimeLimitedGame"));
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "joinMatchGame error ", e);
                                }
                                if (gameId <= 0) {
                                    CustomToastView.showToastView("gameId错误(" + jumpUrl + ")");
                                    return;
                                }
                                if (checkLimited && !RoomUtils.checkGameAvailableToast(gameId)) {
                                    return;
                                }
                                GameConf.GameListConf targetGame = ConfigUtil.getGameConfCached(gameId);
                                boolean isMaintaining = ConfigUtil.isInStopWindow(targetGame);
                                if (isMaintaining) {
                                    CustomToastView.showToastView("停服更新中");
                                    return;
                                }
                                if (targetGame != null && targetGame.getIsShown() == 0) {
                                    CustomToastView.showToastView("游戏已下架，暂时无法玩该款游戏");
                                    return;
                                }
                                List<GameModeConfOuterClass.GameModeConf> gameModeConfs = GameModeConfigUtil.getGameModeConfs(gameId);
                                // When the link names the game of the current anchor round, that
                                // round is rejoined and recorded, and no other room is looked up.
                                if (gameId == AnchorRoomManager.getInstance().getGameId2()) {
                                    Logger.e("MainActivity", "joinMatchGame gameId the same with myself - " + AnchorRoomManager.getInstance().getGameRoundId());
                                    RoomUtils.joinAnchorRoomWithCallback(AnchorRoomManager.getInstance().getGameRoundId(), gameId, false, matchEnterPath, MainActivity.this, null);
                                    EntertainmentDataManager.getInstance().recordQuickPlayAnchorRoom(gameId, AnchorRoomManager.getInstance().getGameRoundId());
                                } else if (targetGame != null && ConfigUtil.isAppGame(gameId) && !AnchorGameUtil.checkAppGameAvailable(gameId, this, false)) {
                                    Logger.e("MainActivity", "joinMatchGame error appGame kaihei not avaliable");
                                    return;
                                } else if (ConfigUtil.isSingleGameModeOnly(gameId)) {
                                    GameModeConfOuterClass.GameModeConf modeConf = gameModeConfs.get(0);
                                    Logger.e("MainActivity", "joinMatchGame singleBattleGame " + gameId);
                                    final int finalGameId = gameId;
                                    final GameModeConfOuterClass.GameModeConf finalConf = modeConf;
                                    RoomUtils.prepareEnterRoomDefault(this, false, RoomUtils.MatchSource.SINGLEBATTLE, -1, null, false, 0, new RoomUtils.RoomActionCallback() {
                                        @Override
                                        public void onProceed() {
                                            if (GameDownloadUtil.needsTclsUpdate(finalGameId)) {
                                                GameUpdateDialog.showDialog(MainActivity.this, finalGameId, new GameUpdateDialog.UpdateCallback() {
                                                    @Override
                                                    public void onGameUpdateSuccess() {
                                                        SingleBattleMatchFragment.startMatch(MainActivity.this, finalGameId, finalConf.getModeId(), finalConf.getMatchStrategyId(), Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeHomeQuickPlay);
                                                    }
                                                });
                                            } else {
                                                SingleBattleMatchFragment.startMatch(MainActivity.this, finalGameId, finalConf.getModeId(), finalConf.getMatchStrategyId(), Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeHomeQuickPlay);
                                            }
                                        }

                                        @Override
                                        public void onSameRoom() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    return;
                                } else {
                                    // defaultGameParam is read as protobuf bytes taken from the
                                    // UTF-8 text of the query value. Parse failure leaves it null.
                                    Common.GamePara defaultPara = null;
                                    String defaultGameParam = uri.getQueryParameter("defaultGameParam");
                                    if (!TextUtils.isEmpty(defaultGameParam)) {
                                        try {
                                            defaultPara = Common.GamePara.parseFrom(ByteString.copyFromUtf8(defaultGameParam));
                                        } catch (Exception e) {
                                            Logger.e("MainActivity", "parse GamePara error", e);
                                        }
                                    }
                                    final int finalGameId = gameId;
                                    final Chat.EnterRoomPath finalPath = matchEnterPath;
                                    final Common.GamePara finalDefaultPara = defaultPara;
                                    // The first room id is joined and the second, when present, is
                                    // kept as a fallback. Error -90004 is ignored. Any other error
                                    // except -8000 tries the fallback when it exists. Error 603005
                                    // creates a new game room, and the rest show a join-failed
                                    // toast.
                                    final IResultListener<List<Long>> roomListener = new IResultListener<List<Long>>() {
                                        @Override
                                        public void onSuccess(List<Long> result) {
                                            int size = result.size();
                                            boolean oneMore = size > 1;
                                            long randomRoomId = result.get(0);
                                            long secondryRoomId = oneMore ? result.get(1) : -1;
                                            Logger.i("MainActivity", "joinMatchGame result.size=" + result.size() + ", randomRoomId = " + randomRoomId + ", secondryRoomId = " + secondryRoomId);
                                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                            boolean hasAnchorPage = false;
                                            if (fragments != null && fragments.size() > 0) {
                                                for (int i = fragments.size() - 1; i >= 0; i--) {
                                                    Fragment item = fragments.get(i);
                                                    if (item instanceof AnchorRoomFragment) {
                                                        hasAnchorPage = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            long currentAnchor = AnchorRoomManager.getInstance().getGameRoundId();
                                            // If the user is already in the first room and its
                                            // page is in the stack, the stack is popped back to it
                                            // instead of joining again.
                                            if (currentAnchor == randomRoomId && hasAnchorPage) {
                                                popUntil(AnchorRoomFragment.class);
                                            } else {
                                                RoomUtils.joinAnchorRoomWithCallback(randomRoomId, finalGameId, false, finalPath, MainActivity.this, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                                        EntertainmentDataManager.getInstance().recordQuickPlayAnchorRoom(finalGameId, randomRoomId);
                                                    }

                                                    @Override
                                                    public void onError(int errCode, String errMsg) {
                                                        Logger.e("MainActivity", "joinMatchGame joinError " + errCode + " - " + errMsg + " secondryRoomId = " + secondryRoomId);
                                                        if (errCode == -90004) {
                                                            // 不做处理
                                                        } else if (secondryRoomId > 0 && errCode != -8000) {
                                                            // 尝试加入备选房间
                                                            RoomUtils.joinAnchorRoomWithCallback(secondryRoomId, finalGameId, false, finalPath, MainActivity.this, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                                                @Override
                                                                public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                                                    EntertainmentDataManager.getInstance().recordQuickPlayAnchorRoom(finalGameId, secondryRoomId);
                                                                }

                                                                @Override
                                                                public void onError(int errCode, String errMsg) {
                                                                    Logger.e("MainActivity", "joinMatchGameSecond joinError " + errCode + " - " + errMsg + " secondryRoomId = " + secondryRoomId);
                                                                    if (errCode == 603005) {
                                                                        if (SocialUtil.isRealDebugMode()) {
                                                                            CustomToastView.showToastView("Debug才弹（房间关闭）\n加入房间失败，稍后再试试吧");
                                                                        }
                                                                        createGameRoom(finalGameId, finalDefaultPara, isFromBanner, fromSource, finalPath);
                                                                    } else {
                                                                        CustomToastView.showToastView("加入房间失败，稍后再试试吧");
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            if (errCode == 603005) {
                                                                if (SocialUtil.isRealDebugMode()) {
                                                                    CustomToastView.showToastView("Debug才弹（房间关闭）\n加入房间失败，稍后再试试吧");
                                                                }
                                                                createGameRoom(finalGameId, finalDefaultPara, isFromBanner, fromSource, finalPath);
                                                            } else {
                                                                CustomToastView.showToastView("加入房间失败，稍后再试试吧");
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        // Any lookup failure, including the -1001 sent for an
                                        // empty list, creates a new game room for this game.
                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            createGameRoom(finalGameId, finalDefaultPara, isFromBanner, fromSource, finalPath);
                                        }
                                    };
                                    // The loader is hidden in both callbacks before the result
                                    // goes to roomListener.
                                    showFullScreenLoading();
                                    KaiheiListManager.getInstance("").getAvailableChatRoom(gameId, new IResultListener<List<Long>>() {
                                        @Override
                                        public void onSuccess(List<Long> param) {
                                            hideFullScreenLoading();
                                            if (param != null && param.size() > 0) {
                                                roomListener.onSuccess(param);
                                            } else {
                                                roomListener.onError(-1001, "room not found");
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            hideFullScreenLoading();
                                            roomListener.onError(errCode, errMsg);
                                        }
                                    });
                                }
                                break;
                            case MATCH_SMOBA:
                                matchSmoba(uri.getQueryParameter("from"));
                                break;
                            // topicId must be positive after spaces are stripped. A missing or bad
                            // subIndex falls back to tab 0.
                            case TOPIC_DETAIL:
                                int tagIdInt = 0;
                                try {
                                    tagIdInt = Integer.parseInt(uri.getQueryParameter("topicId").replaceAll(" ", ""));
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "gotoTagDetail topicId error ", e);
                                }
                                int selectedTabIndex = 0;
                                try {
                                    selectedTabIndex = Integer.parseInt(uri.getQueryParameter("subIndex").replaceAll(" ", ""));
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "gotoTagDetail subIndex error ", e);
                                }
                                if (tagIdInt > 0) {
                                    MomentTagGroupFragment.launch(this, false, tagIdInt, selectedTabIndex);
                                } else {
                                    CustomToastView.showToastView("话题参数异常, tagId is " + uri.getQueryParameter("topicId"));
                                }
                                break;
                            // A bad or missing giftId stays -1. When ShopFragment is already on
                            // top, it handles the gift in place instead of opening again.
                            case GIFT_DETAIL:
                                int giftId = -1;
                                try {
                                    giftId = Integer.parseInt(uri.getQueryParameter("giftId").replaceAll(" ", ""));
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "gotoShopGiftDialog error ", e);
                                }
                                topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof ShopFragment)) {
                                    ShopFragment.open(this, giftId);
                                } else {
                                    ((ShopFragment) topFragment).handleGiftScheme(giftId);
                                }
                                break;
                            case SELECTION_PAGE:
                            case NEWS_PAGE:
                                NewsFragment.openNewsPage(MainActivity.this);
                                break;
                            // All ids are required, and the video size only for newsType "1".
                            // newsId is parsed as an unsigned 64-bit value, so
                            // "18446744073709551615" becomes the long -1. A null NewsContent is
                            // ignored, and every failure only logs.
                            case NEWS_DETAIL:
                                try {
                                    final String newsType = uri.getQueryParameter("newsType").replaceAll(" ", "");
                                    final long authorId = Long.parseLong(uri.getQueryParameter("authorId").replaceAll(" ", ""));
                                    final long articleId2 = Long.parseLong(uri.getQueryParameter("articleId").replaceAll(" ", ""));
                                    String contentId = uri.getQueryParameter("contentId").replaceAll(" ", "");
                                    String newsId = uri.getQueryParameter("newsId").replaceAll(" ", "");
                                    int videoWidth = 0;
                                    int videoHeight = 0;
                                    if (TextUtils.equals(newsType, "1")) {
                                        videoWidth = Integer.parseInt(uri.getQueryParameter("videoWidth").replaceAll(" ", ""));
                                        videoHeight = Integer.parseInt(uri.getQueryParameter("videoHeight").replaceAll(" ", ""));
                                    }
                                    NewsUtil.getNewsInfo(contentId, TextUtils.equals(newsType, "1"), UnsignedLong.valueOf(newsId).longValue(), videoHeight, videoWidth, new IResultListener<Common.NewsContent>() {
                                        @Override
                                        public void onSuccess(Common.NewsContent newsContent) {
                                            if (newsContent != null) {
                                                if (TextUtils.equals(newsType, "1")) {
                                                    Common.NewsVideoDetail videoDetail = newsContent.getVideoDetail();
                                                    NewsVideoCommentFragment.startWithFields(authorId, articleId2, newsContent.getNewsId(), videoDetail.getContentId(),
                                                            newsContent.getTitle(), newsContent.getThumbnail(), videoDetail.getVid(), videoDetail.getVideoHeight(),
                                                            videoDetail.getVideoWidth(), videoDetail.getVideoAuthor(), videoDetail.getPublishTime(), MainActivity.this);
                                                } else {
                                                    StartFragment.launchNewsBrower(authorId, articleId2, newsContent, MainActivity.this);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            Logger.e("MainActivity", "gotoNewsDetail error getNewsInfo error");
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "gotoNewsDetail error ", e);
                                }
                                break;
                            case PK_LIST:
                                RecentPkFragment.start(this);
                                break;
                            case SYSTEM_BROWSER:
                                String targetUrl = uri.getQueryParameter("url");
                                String isQQBrowserFirst = uri.getQueryParameter("qqBrowserFirst");
                                if ("1".equals(isQQBrowserFirst)) {
                                    BrowserUtil.gotoQQBrowserFirst(this, targetUrl);
                                } else {
                                    BrowserUtil.gotoBrowser(this, targetUrl);
                                }
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(targetUrl);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    CustomToastView.showToastView("打开失败");
                                    Logger.e("Logger", e.toString(), e);
                                }
                                break;
                            // gameId must parse to a positive integer; a missing value leaves -1
                            // and no game launches.
                            case CONSOLE_GAME:
                                Integer networkGameId = -1;
                                try {
                                    String gameIdStr;
                                    gameIdStr = uri.getQueryParameter("gameId");
                                    networkGameId = Integer.parseInt(gameIdStr);
                                } catch (Exception e) {
                                    Logger.e("MainActivity", "jumpCircle error ", e);
                                }
                                if (networkGameId > 0) {
                                    SolromexGameActivity.launchConsoleGame(this, networkGameId);
                                } else {
                                    CustomToastView.showToastView("单机游戏参数异常, circleId is " + uri.getQueryParameter("circleId"));
                                }
                                break;
                            case VISITORS_LIST:
                                VisitorListFragment.startVisitorList(this);
                                break;
                            // subIndex selects the room list type and falls back to 0 when it is
                            // missing or bad.
                            case ENTERTAINMENT_ROOM_LIST:
                                String entertainmentIndexStr = uri.getQueryParameter("subIndex");
                                int entertainmentType = 0;
                                if (!TextUtils.isEmpty(entertainmentIndexStr)) {
                                    try {
                                        entertainmentType = Integer.parseInt(entertainmentIndexStr);
                                    } catch (Exception e) {
                                        Logger.e("MainActivity", "get PAGE_ENTERTAINMENT_ROOM_LIST subIndex failed", e);
                                    }
                                }
                                KaiheiRoomFragment.open(this, entertainmentType);
                                break;
                            case YULE_TAB:
                                KaiheiRoomFragment.open(this, 3);
                                break;
                            case DAILY_LOTTERY:
                                LotteryFragment.start(this, null);
                                break;
                            case TREASURE_ARENA:
                                StartFragment.launchTreasureArenaFragment(MainActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("share".equals(uri.getHost())) {
                    String type = uri.getQueryParameter("t");
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    int gid2 = 0;
                    try {
                        gid2 = Integer.valueOf(uri.getQueryParameter("gid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (gid2 > 0) {
                        reportLaunchFromOtherGames(gid2, JumpSource.Share);
                    }
                    if ("1".equals(uri.getQueryParameter("mt"))) {
                        byte[] data = launchExtras != null ? launchExtras.getByteArray("_solromex_share_imageData") : null;
                        if (data == null) {
                            return;
                        }
                        // The decoded bitmap is saved and its path sent on. t "0" forwards the
                        // image to a chat, and t "1" opens moment publishing with the game's
                        // circle id, or 0 when the game has no config.
                        String imagePath = ImageUtils.saveShareBitmap(this, BitmapFactory.decodeByteArray(data, 0, data.length));
                        if (type.equals("0")) {
                            ChatForwardActivity.startWithImage(this, imagePath, gid2, null);
                        } else if (type.equals("1")) {
                            int circleId = 0;
                            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gid2);
                            if (gameConf != null) {
                                circleId = gameConf.getCircleId();
                            }
                            MomentsPublishFragment.launchWithGame(this, circleId, 0, gid2, imagePath, Article.PublishArticlePath.kPublishArticlePathShareCapInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Exactly these eight names count as main tab pages. showMainFragment and jumpWhenNecessary
     * hand them to MainFragment instead of opening a page.
     */
    private boolean isMainTabPage(String from) {
        return "kaiheiTab".equals(from) ||
                "messageList".equals(from) ||
                "discoveryTab".equals(from) ||
                "discoveryRecommendTab".equals(from) ||
                "discoveryFollowTab".equals(from) ||
                "friendList".equals(from) ||
                "groupList".equals(from) ||
                "drawerPage".equals(from);
    }

    /**
     * Only the floating room window reacts to configuration changes here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (roomWindow != null) {
            roomWindow.handleConfigChange(newConfig);
        }
    }

    /**
     * Ignored while a battle or match page is on top. Otherwise any existing resume dialog is
     * dismissed and replaced, and the field is cleared again when the new one is dismissed.
     */
    public void onEventMainThread(BattleGameResumeHintEvent event) {
        BaseFragment topFragment = getTopFragment();
        if (topFragment instanceof BattleGameFragment ||
                topFragment instanceof SingleBattleMatchFragment ||
                topFragment instanceof MultiplayerMatchFragment) {
            Logger.e("MainActivity", "BattleGameResumeHintEvent return");
        } else {
            Logger.i("MainActivity", "BattleGameResumeHintEvent - " + event.gameId);
            if (battleResumeDialog != null) {
                battleResumeDialog.dismiss();
            }
            battleResumeDialog = new BattleGameResumeHintDialog.Builder(this).create(event.gameId, event.onlineRouteInfo, event.gameRouteInfo);
            battleResumeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    battleResumeDialog = null;
                }
            });
            battleResumeDialog.show();
        }
    }

    /**
     * Enters the current room only for status 6 with code 0, match type 14, 13 or 18, a route on
     * the event, and a room core with state.
     */
    public void onEventMainThread(MatchStatusEvent event) {
        if (event != null && event.mRouteInfo != null && event.mStatus == 6 &&
                (event.mMatchType == 14
                        || event.mMatchType == 13 || event.mMatchType == 18) &&
                event.mStatus == 6 &&
                event.mCode == 0) {
            KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
            if (roomCore != null && roomCore.getRoomState() != null) {
                RoomNavigator.enterCurrentRoom();
            }
        }
    }

    /**
     * Both anchor game events run the same check. fromOpenApp decides whether the anchor page is
     * opened directly or a countdown is shown.
     */
    public void onEventMainThread(AnchorGameStartEvent event) {
        jumpWhenAnchorGameStart(event.fromOpenApp);
    }

    /**
     * May be parked in pendingArenaRoomEvent when MainFragment is not yet added.
     */
    public void onEventMainThread(RouteInfoHolder event) {
        resumeArenaRoom(event, "ArenaRecoverEvent");
    }

    public void onEventMainThread(AnchorGameMatchEvent event) {
        jumpWhenAnchorGameStart(event.fromOpenApp);
    }

    /**
     * The event type appears only in the source label. The actual decision comes from
     * SingleBattleRoomManager's current status.
     */
    public void onEventMainThread(SingleBattleGameEvent event) {
        resumeSingleBattleGamePageIfNecessary("SingleBattleGameEvent_" + event.mEventType);
    }

    /**
     * Passes the team, seat and match time to MultiplayerMatchFragment, which decides whether the
     * room can be resumed.
     */
    public void onEventMainThread(MultiBattleSlot event) {
        Logger.i("MainActivity", "MultiMatchLoginResumeEvent_" + event.teamId + " " + event.seatIndex);
        MultiplayerMatchFragment.tryResumeRoom(event.teamId, event.seatIndex, event.matchTime, this);
    }

    /**
     * Only the three login-resume event types reopen the LBS match page; other types are ignored.
     */
    public void onEventMainThread(LbsMatchEvent event) {
        if (event.eventType == LbsMatchEvent.EventType.LoginResumeNormal
                || event.eventType == LbsMatchEvent.EventType.LoginResumeMatchSuccess
                || event.eventType == LbsMatchEvent.EventType.LoginResumeWaitingPlayer) {
            resumeLbsMatchTeam(event.eventType, event.cTeamRouteInfo, event.cBattleMatchRoutInfo, event.resumeRouteExpireTimeStamp);
        }
    }

    /**
     * Returns early unless the app is in the foreground, the round id is positive, MainFragment is
     * added and the anchor page is not already on top. From app open: if no anchor page exists,
     * one is launched; if one exists, the stack is popped to it, except when the user is ready in
     * an initialized game that is ready or running, or a battle page is on top.
     */
    private void jumpWhenAnchorGameStart(boolean fromOpenApp) {
        long curRoomId = AnchorRoomManager.getInstance().getGameRoundId();
        Logger.i("MainActivity", "jumpWhenAnchorGameStart call" +
                " fromOpenApp = " + fromOpenApp +
                "  curRoomId = " + curRoomId);
        if (!ActivityManager.isForeground()) {
            return;
        }
        if (curRoomId <= 0) {
            return;
        }
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        final boolean hasMainFragment = mainFragment != null && mainFragment.isAdded();
        if (!hasMainFragment) {
            Logger.e("MainActivity", "jumpWhenAnchorGameStart  mainFragment not exist, cur topFragment is " + getTopFragment());
            return;
        }
        BaseFragment topFragment = getTopFragment();
        if (topFragment instanceof AnchorRoomFragment) {
            return;
        }
        if (fromOpenApp) {
            VideoViewManager.getInstance().exitVideoDirectly();
            if (!isFragmentExists(AnchorRoomFragment.class)) {
                StartFragment.launchAnchorRoomFragment(AnchorRoomManager.getInstance().getGameRoundId(), Chat.EnterRoomPath.kEnterRoomFromLogin, MainActivity.this);
                return;
            } else {
                if (!(AnchorRoomManager.getInstance().isInited() && AnchorRoomManager.getInstance().isSelfReady() && (AnchorRoomManager.getInstance().isGaming() || AnchorRoomManager.getInstance().isReady()) || topFragment instanceof BattleGameFragment)) {
                    Logger.i("MainActivity", "jumpWhenAnchorGameStart popUntil Call fromOpenApp ");
                    popUntil(AnchorRoomFragment.class);
                }
            }
        } else {
            if (!AnchorRoomManager.getInstance().isRoomGameReady() && !AnchorRoomManager.getInstance().isGaming()) {
                return;
            }
            if (!isFragmentExists(AnchorRoomFragment.class)) {
                Logger.i("MainActivity", "jumpWhenAnchorGameStart anchorGameCountdownView show from isFragmentExists");
                anchorGameCountdownView.show(AnchorRoomManager.getInstance().getGameId2());
            } else {
                if (AnchorRoomManager.getInstance().isPlayingInForceSwitchedGame()) {
                    Logger.d("MainActivity", "isPlayingInForceSwitchedGame,skip jumpWhenAnchorGameStart");
                    return;
                }
                if (AnchorRoomManager.getInstance().isInited() && AnchorRoomManager.getInstance().isSelfReady() && (AnchorRoomManager.getInstance().isGaming() || AnchorRoomManager.getInstance().isReady())) {
                    return;
                } else {
                    Logger.i("MainActivity", "jumpWhenAnchorGameStart anchorGameCountdownView show");
                    anchorGameCountdownView.show(AnchorRoomManager.getInstance().getGameId2());
                }
            }
        }
    }

    /**
     * Returns when MainFragment is not added. In Match with match type 2, the chat with the other
     * party of the invite opens instead of the match page; a play-again while a battle page is on
     * top, or that chat already on top, skips it.
     */
    private void resumeSingleBattleGamePageIfNecessary(String from) {
        SingleBattleRoomManager.RoomStatus roomStatus = SingleBattleRoomManager.getInstance().getStatus();
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        final boolean hasMainFragment = mainFragment != null && mainFragment.isAdded();
        if (!hasMainFragment) {
            Logger.e("MainActivity", "resumeSingleBattleGamePageIfNecessary  mainFragment not exist, cur topFragment is " + getTopFragment());
            return;
        }
        BaseFragment topFragment = getTopFragment();
        switch (roomStatus) {
            case Match: {
                Common.CBattleMatchRoutInfo matchRouteInfo = SingleBattleRoomManager.getInstance().getMatchRouteInfo();
                if (matchRouteInfo != null) {
                    if (matchRouteInfo.getMatchType() == 2) {
                        boolean playAgain = matchRouteInfo.getBattleInviteInfo().getIsPlayAgain() == 1;
                        if (playAgain && topFragment != null && topFragment instanceof BattleGameFragment) {
                            Logger.e("MainActivity", "resumeSingleBattleGame  fromPlayAgain - " + matchRouteInfo);
                            return;
                        }
                        // The other party is whichever side is not the current user: with invited
                        // 200, inviter 100 and user 100, the target is 200; with user 200 it is
                        // 100. A target of 0 only logs.
                        long targetUid = 0;
                        if (matchRouteInfo.getBattleInviteInfo().getInvitedUid() != AccountManager.getInstance().getUserId2()) {
                            targetUid = matchRouteInfo.getBattleInviteInfo().getInvitedUid();
                        } else if (matchRouteInfo.getBattleInviteInfo().getInviteUid() != AccountManager.getInstance().getUserId2()) {
                            targetUid = matchRouteInfo.getBattleInviteInfo().getInviteUid();
                        }
                        if (targetUid > 0) {
                            if (topFragment instanceof ChatFragment && ((ChatFragment) topFragment).getChatId() == targetUid) {
                                return;
                            }
                            Logger.i("MainActivity", "resumeSingleBattleGame gotoChat");
                            ChatFragment.startChat(this, ChatFragment.buildSingleChatArgs(targetUid, -1));
                        } else {
                            Logger.e("MainActivity", "resumeSingleBattleGame otherUid is not valid - " + matchRouteInfo);
                        }
                        return;
                    } else {
                        if (topFragment instanceof BattleGameFragment) {
                            Logger.e("MainActivity", "curPage BattleGameFragment");
                            return;
                        }
                        if (topFragment instanceof SingleBattleMatchFragment) {
                            Logger.e("MainActivity", "curPage SingleBattleMatchFragment");
                            return;
                        }
                        if (topFragment instanceof MultiplayerMatchFragment) {
                            Logger.e("MainActivity", "curPage MultiplayerMatchFragment");
                            return;
                        }
                        Logger.i("MainActivity", "resumeSingleBattleGame gotoMatch");
                        SingleBattleMatchFragment.startMatchFromRoute(this, matchRouteInfo, SingleBattleRoomManager.getInstance().getMatchStartTime());
                        return;
                    }
                }
                break;
            }
            // Gaming resumes only with battle init info present, and not while a battle or match
            // page is on top, since that page is expected to carry on.
            case Gaming: {
                Common.CBattleRouteInfo battleRouteInfo = SingleBattleRoomManager.getInstance().getBattleRouteInfo();
                if (battleRouteInfo != null && battleRouteInfo.hasBattleInitInfo()) {
                    // 继续游戏
                    Logger.i("MainActivity", "resumeSingleBattleGame gotoGame, curTopFragment is " + topFragment);
                    if (topFragment instanceof BattleGameFragment) {
                        Logger.e("MainActivity", "waiting matchFragment");
                        return;
                    }
                    if (topFragment instanceof SingleBattleMatchFragment) {
                        Logger.e("MainActivity", "waiting matchFragment");
                        return;
                    }
                    if (topFragment instanceof MultiplayerMatchFragment) {
                        Logger.e("MainActivity", "waiting matchFragment");
                        return;
                    }
                    SingleBattleMatchFragment.launchGame(this, battleRouteInfo.getGameId(), battleRouteInfo.getBattleInitInfo(), false);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Skipped when an LBS match result page already exists. The route infos go into the bundle as
     * protobuf bytes only when they are non-null, next to the resume type name and the expiry
     * time.
     */
    private void resumeLbsMatchTeam(LbsMatchEvent.EventType eventType,
                                    Common.CTeamRouteInfo teamRouteInfo,
                                    Common.CBattleMatchRoutInfo matchRoutInfo,
                                    long resumeRouteExpireTime) {
        Logger.i("MainActivity", "resumeLbsMatchTeam - " + eventType + " - " + teamRouteInfo + " - " + matchRoutInfo);
        if (!isFragmentExists(LbsMatchResultFragment.class)) {
            Bundle bundle = new Bundle();
            bundle.putString("resume_type", eventType.name());
            bundle.putLong("resume_route_expiretime", resumeRouteExpireTime);
            if (teamRouteInfo != null) {
                bundle.putByteArray("resume_teamroute", teamRouteInfo.toByteArray());
            }
            if (matchRoutInfo != null) {
                bundle.putByteArray("resume_matchroute", matchRoutInfo.toByteArray());
            }

            LbsMatchResultFragment.startLbsMatchFragment(this, bundle);
        }
    }

    /**
     * Without MainFragment, the event is parked and replaces any earlier parked one. Otherwise the
     * arena room page opens unless it is already on top.
     */
    private void resumeArenaRoom(RouteInfoHolder event, String from) {
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        final boolean hasMainFragment = mainFragment != null && mainFragment.isAdded();
        BaseFragment topFragment = getTopFragment();
        if (!hasMainFragment) {
            Logger.e("MainActivity", from + " - resumeArenaRoom mainFragment not exist, cur topFragment is " + topFragment);
            pendingArenaRoomEvent = event;
            return;
        }
        Logger.i("MainActivity", from + " - resumeArenaRoom " + " - curTopFragment = " + topFragment + " " + event.getRouteInfo());

        if (!(topFragment instanceof TreasureGameRoomFragment)) {
            StartFragment.launchTreasureGameRoomFragment(this, event.getRouteInfo());
        }
    }

    /**
     * A game matched by isGameId30001 gets an empty GamePara when none was given, which forces the
     * room path. A non-room game with no parameter uses quickPlaySimple. Everything else goes
     * through KaiheiRoomLauncher, with a launch source taken from the from value: home_recent,
     * home_recommend and home_moregame, defaulting to create-game.
     */
    private void createGameRoom(int gameId, Common.GamePara defaultGameParam, boolean isFromBanner, String fromSource, Chat.EnterRoomPath enterRoomPath) {
        Logger.i("MainActivity", "joinMatchGame goto createGameRoom - "
                + gameId + " isFromBanner: " + isFromBanner
                + " fromSource: " + fromSource
                + " enterRoomPath: " + enterRoomPath
                + " defaultGameParam: " + defaultGameParam
        );
        if (ConfigUtil.isGameId30001(gameId) && null == defaultGameParam) {
            defaultGameParam = Common.GamePara.newBuilder().build();
        }

        if (!ConfigUtil.isRoomGame(gameId) && null == defaultGameParam) {
            HomeDataManager.quickPlaySimple(MainActivity.this, gameId, false);
        } else {
            Chat.ChatGameLaunchSource source = Chat.ChatGameLaunchSource.kGameSourceLaunchFromCreateGame;
            if ("home_recent".equals(fromSource)) {
                source = Chat.ChatGameLaunchSource.kGameSourceLaunchFromRecentPlay;
            } else if ("home_recommend".equals(fromSource)) {
                source = Chat.ChatGameLaunchSource.kGameSourceLaunchFromRecommendGame;
            } else if ("home_moregame".equals(fromSource)) {
                source = Chat.ChatGameLaunchSource.kGameSourceLaunchFromMoreGame;
            }
            KaiheiRoomLauncher.onPlusButtonClick(gameId, defaultGameParam, enterRoomPath, source, null);
        }
    }

    /**
     * The current room id is passed only when from is a home source tab; otherwise -1. After
     * RoomUtils allows it, quick match starts behind the full-screen loader. Success keeps the
     * loader up while a push is awaited, error -1000 hides it, and other errors only log.
     */
    private void matchSmoba(String from) {
        Logger.i("MainActivity", "matchSmoba, from - " + from);
        long roomId = -1;
        if (HomeDataManager.isHomeSourceTab(from)) {
            if (RoomManager.getInstance().getRouteInfo2() != null) {
                roomId = RoomManager.getInstance().getRouteInfo2().getRoomId();
            }
        }

        if (RoomUtils.checkKaiheiAvailable(this, false)) {
            RoomUtils.prepareEnterRoomDefault(this, true, RoomUtils.MatchSource.SMOBA, roomId, null, false, 0, new RoomUtils.RoomActionCallback() {
                @Override
                public void onProceed() {
                    showFullScreenLoading();
                    KaiheiDataManager.getInstance().startQuickMatch(MainActivity.this, new IResultListener<MatchPlayerRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo) {
                            Logger.i("MainActivity", "matchSmoba matchPlayer SUCCESS wait push " + (responseInfo != null && responseInfo.response != null ? responseInfo.response.getExpectMatchingTime() : -111));
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.e("MainActivity", "matchSmoba matchPlayer ERR  " + errCode + " " + errMsg);
                            if (errCode == -1000) {
                                hideFullScreenLoading();
                            }
                        }
                    });
                }

                @Override
                public void onSameRoom() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Reports only when gameId > 0 and a source is given. Default maps to 0, Shop 1, Circle 2,
     * Invite 3 and Share 4, and the default label shares Default's branch, so moduleId is assigned
     * exactly once.
     */
    private void reportLaunchFromOtherGames(final int gameId, final JumpSource source) {
        if (gameId > 0 && source != null) {
            Logger.i("MainActivity", "reportLaunchSolromexFromOtherGames " + gameId + " " + source);
            final int moduleId;
            switch (source) {
                default:
                case Default: {
                    moduleId = 0;
                    break;
                }
                case Shop: {
                    moduleId = 1;
                    break;
                }
                case Circle: {
                    moduleId = 2;
                    break;
                }
                case Invite: {
                    moduleId = 3;
                    break;
                }
                case Share: {
                    moduleId = 4;
                    break;
                }

            }
            MtaReporter.trackCustomEvent("app_login_source", new Properties() {
                {
                    put("gameid", gameId);
                    put("moduleid", moduleId);
                }
            },true);
        }
    }

    /**
     * VideoViewManager sees each key first. Its result is not used, and the normal key handling
     * always follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoViewManager.getInstance().onKeyDown2(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a check-in only when today's check-in is not yet done. The result comes back through
     * checkinListener.
     */
    public void onEventMainThread(CheckinClickEvent event) {
        Logger.i("MainActivity", "CheckinClickEvent in");
        if (!CheckinManager.getInstance().isCheckedInToday()) {
            CheckinManager.getInstance().checkIn();
        } else {
            Logger.i("MainActivity", "CheckinClickEvent already checkin");
        }
    }

    /**
     * Added in onCreate and removed in onDestroy. A successful check-in shows
     * CheckinSuccessFragment.
     */
    private CheckinManager.CheckinListener checkinListener = new CheckinManager.CheckinListener() {
        @Override
        public void onCheckInInfoUpdated() {

        }

        @Override
        public void onCheckInSuccess() {
            CheckinSuccessFragment.show(MainActivity.this);
        }

        // Only -8000 and -8020 show a network toast; other error codes are silent.
        @Override
        public void onCheckInError(int errCode) {
            if (errCode == -8000) { // common network error
                CustomToastView.showToastView("网络已断开，请检查网络");
            } else if (errCode == -8020) {
                CustomToastView.showToastView("网络不给力");
            }
        }

        @Override
        public void onCheckInInfoError(int errCode) {

        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onCheckInStart() {

        }

    };

    /**
     * 初始化Weex环境,包括Weex注册module组件
     */
    private void initWeexEnvironment() {
        // Called from handleMainUiFinish. The debug server is configured only when the build's
        // WEEX_DEBUG_ENABLE is non-zero, and module registration follows either way.
        if (BuildConfig.WEEX_DEBUG_ENABLE != 0) {
            String weexDebugServerUrl = "10.73.9.51:8088";
            setWeexDebugServer(true, true, weexDebugServerUrl);
        }
        registerWeexModules();
    }

    /**
     * 初始化weex的module,component
     */
    private void registerWeexModules() {
        // The Weex SDK is initialized with the image and JS exception adapters before any module
        // is registered. A failing registration is only printed and skips the ones after it in the
        // try block. The DINCondensed-Bold font is then mapped to the app's number typeface so
        // Weex styles can use that family.
        InitConfig initConfig = new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).setJSExceptionAdapter(new WeexJSExceptionAdapter()).build();
        WXSDKEngine.initialize(getApplication(), initConfig);
        try {
            WXSDKEngine.registerModule("net", WxNetModule.class);
            WXSDKEngine.registerModule("nav", WxNavigatorModule.class);
            WXSDKEngine.registerModule("log", WxLoggerModule.class);
            WXSDKEngine.registerModule("event", WxEventModule.class);
            WXSDKEngine.registerModule("render", WxPreRenderModule.class);
            WXSDKEngine.registerModule("database", WxDataBaseModule.class);
            WXSDKEngine.registerModule("user", WxUserInfoModule.class);
            WXSDKEngine.registerModule("config", WxConfigModule.class);
            WXSDKEngine.registerModule("game", WxGameModule.class);
            WXSDKEngine.registerModule("system", WxSystemModule.class);
            WXSDKEngine.registerModule("lottery", WxLotteryModule.class);
            WXSDKEngine.registerModule("reporter", WxReporterModule.class);
            WXSDKEngine.registerComponent("lottie", WXLottieView.class);
            WXSDKEngine.registerComponent("slider_tab", WXTabView.class);
            WXSDKEngine.registerComponent("slider_custom", WXCustomSlider.class);
            WXSDKEngine.registerComponent("relation_view", WXUserRelationView.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册数字字体，使font-family:DINCondensed-Bold生效
        FontDO fdo = new FontDO("DINCondensed-Bold", "url('local://fonts/din_condensed_bold.ttf')", null);
        fdo.setTypeface(FontUtils.getNumberTypeface(this));
        TypefaceUtil.putFontDO(fdo);
    }

    /**
     * 配置weex开发环境
     */
    private void setWeexDebugServer(boolean open, boolean remoteDebug, String host) {
        WXEnvironment.sDebugServerConnectable = open;
        WXEnvironment.sRemoteDebugMode = remoteDebug;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + "/debugProxy/native";
    }

    /**
     * 应用回到前台
     **/
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        // On returning to the foreground, the conflict dialog shows when this device is a known
        // voice conflict device and the current voice room has its mic enabled. Pending guide
        // messages are shown either way.
        Logger.d("MainActivity", "AppBecomeForegroundEvent");
        /**语音连麦通道冲突检测**/
        if (isVoiceConflictDevice() && shouldPromptVoiceConflict()) {
            showVoiceConflictDialog();
        }
        newbieGuideView.showPendingMessage();
    }


    /**
     * 应用进入后台
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        // Under the same device and mic conditions, a notification is posted when notifications
        // are enabled and any open conflict dialog is dismissed. Audio playlist playback always
        // stops in the background.
        Logger.d("MainActivity", "AppBecomeBackgroundEvent");
        boolean deviceConfilict = isVoiceConflictDevice() && shouldPromptVoiceConflict();
        if (deviceConfilict) {
            /**发送通知**/
            boolean bIsNotify = notificationsEnabled();
            if (bIsNotify) {
                pushVoiceConflictNotification();
            }
            /**关闭弹框**/
            if (voiceConflictDialog != null) {
                voiceConflictDialog.dismiss();
            }
        }
        AudioPlayList.stopPlayWhenBackground();
    }


    /**
     * 是否应该提示语音冲突
     **/
    private boolean shouldPromptVoiceConflict() {
        // Returns false when there is no current GME room config. Otherwise it returns the mic
        // state for that room type.
        GMERoomManager.RoomConfig config = GMERoomManager.getCurrentConfig();
        if (config == null) {
            return false;
        }
        return GMERoomAudioManager.getMicEnable(config.roomType);
    }

    /**
     * 通知是否开启
     **/
    private boolean notificationsEnabled() {
        // Reads the system-wide notification setting for this app through
        // NotificationManagerCompat.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * 弹出语音冲突提示框
     **/
    private void showVoiceConflictDialog() {
        // Returns without showing when the stored hide flag is set. The switch icon and the flag
        // flip on each tap, but the flag is persisted only when the positive button is pressed.
        // Any earlier dialog is dismissed first.
        voiceConflictNotificationHidden = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("voice_channel_conflict_notification_hide", false);
        if (voiceConflictNotificationHidden) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_voice_channel_conflict, null);
        final TextView switchView = contentView.findViewById(R.id.notification_switch);
        if (voiceConflictNotificationHidden) {
            switchView.setCompoundDrawables(VitualDom.getDrawable(R.drawable.xiaoxi_state_dangqianxuanzhong), null, null, null);
        } else {
            switchView.setCompoundDrawables(VitualDom.getDrawable(R.drawable.xiaoxi_state_zhaopianweixuan), null, null, null);
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceConflictNotificationHidden) {
                    switchView.setCompoundDrawables(VitualDom.getDrawable(R.drawable.xiaoxi_state_zhaopianweixuan), null, null, null);
                } else {
                    switchView.setCompoundDrawables(VitualDom.getDrawable(R.drawable.xiaoxi_state_dangqianxuanzhong), null, null, null);
                }
                voiceConflictNotificationHidden = !voiceConflictNotificationHidden;
                MtaReporter.trackCustomEvent("android_voicequestion_window_no_click");
            }
        });
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (voiceConflictDialog != null) {
            voiceConflictDialog.dismiss();
            voiceConflictDialog = null;
        }
        ApolloDialog.Builder builder = new ApolloDialog.Builder(MainActivity.this);
        builder.setCustomView(contentView);
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("voice_channel_conflict_notification_hide", voiceConflictNotificationHidden);
                dialog.dismiss();
            }
        });
        voiceConflictDialog = builder.create();
        voiceConflictDialog.show();
        MtaReporter.trackCustomEvent("android_voicequestion_window");
    }

    /**
     * 发送通知栏
     **/
    private void pushVoiceConflictNotification() {
        // Reports the push, then posts a local notification through XGPushUtils with a fixed title
        // and text and the argument "0".
        MtaReporter.trackCustomEvent("android_voicequestion_push");
        XGPushUtils.showNotification("温馨提示", "当有乐在后台使用语音功能时，若使用其他应用的语音功能时遇到问题，记得退出有乐语音房间哦！", "0");
    }

    /**
     * 判断是否是语音冲突设备
     **/
    private boolean isVoiceConflictDevice() {
        // Matches Build.MODEL against each configured entry, ignoring case. A configured version
        // of 0 matches any SDK level, and a non-zero version must equal SDK_INT: model "ABC" with
        // version 0 matches device "abc" on SDK 29, but version 28 does not. Any exception yields
        // false.
        try {
            String deviceSystemModel = Build.MODEL;
            int deviceSystemVersion = android.os.Build.VERSION.SDK_INT;
            Logger.d("MainActivity", " deviceSystemModel = " + deviceSystemModel + " deviceSystemVersion = " + deviceSystemVersion);
            List<ClientConfOuterClass.VoiceConflictDeviceConf> voiceConflictDeviceConfs = ConfigUtil.getVoiceConflictDeviceConfs();
            if (voiceConflictDeviceConfs.size() > 0) {
                for (ClientConfOuterClass.VoiceConflictDeviceConf voiceConflictDeviceConf : voiceConflictDeviceConfs) {
                    String conflictDeviceModel = voiceConflictDeviceConf.getDeviceModel();
                    int conflictDeviceVersion = voiceConflictDeviceConf.getSystemVersion();
                    if (!TextUtils.isEmpty(conflictDeviceModel) && conflictDeviceModel.equalsIgnoreCase(deviceSystemModel) && (conflictDeviceVersion != 0 && conflictDeviceVersion == deviceSystemVersion || conflictDeviceVersion == 0)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e("MainActivity", " ex = " + ex.toString());
        }
        return false;
    }

    /**
     * Launch sources for reportLaunchFromOtherGames, which turns each one into a module id from 0
     * to 4.
     */
    private enum JumpSource {
        Default, Shop, Circle, Invite, Share
    }

    /**
     * Lets a jump caller clear the stored link once jumpWhenNecessary has acted on it.
     */
    private interface JumpCallback {
        void onClearJumpUrl();
    }
}
