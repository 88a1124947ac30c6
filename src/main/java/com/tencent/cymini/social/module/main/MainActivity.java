/*
 * Hosts the app's single fragment stack and drives startup and login. On creation it sets up SDKs
 * on a worker thread, then posts back to the UI thread to start automatic login when needed. It
 * inflates the layout that holds the floating room window, countdown view, invite panel and video
 * container. It registers with EventBus and several broadcast receivers, and picks the first root
 * fragment from the saved account. Login then proceeds through events: the account-login event
 * starts social login, retries or logs out; user login and logout events swap the root fragment,
 * deferred through keptEvent while state is saved. Deep-link strings from intents or task jumps
 * all pass through jumpFragmentWhenNecessary, which can park a room link until
 * ReceiveRouteFromLoginEvent arrives.
 */
package com.tencent.cymini.social.module.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixranix.HeadSetChangeEvent;
import com.ixranix.HeadsetReceiver;
import com.tencent.cymini.GoCrashListener;
import com.tencent.cymini.R;
import com.tencent.cymini.TickProfiler;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.event.BaseEvent;
import com.tencent.cymini.social.core.event.CommonFloatingWindowEvent;
import com.tencent.cymini.social.core.event.LoginErrEvent;
import com.tencent.cymini.social.core.event.MainUIFinishEvent;
import com.tencent.cymini.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.cymini.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.cymini.social.core.event.kaihei.ReceiveRouteFromLoginEvent;
import com.tencent.cymini.social.core.event.user.UserLoginEvent;
import com.tencent.cymini.social.core.event.user.UserLogoutEvent;
import com.tencent.cymini.social.core.global.CrashUtil;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.lbs.LbsPermissionChangedReceiver;
import com.tencent.cymini.social.core.lbs.LocationResUtil;
import com.tencent.cymini.social.core.midas.MidasUtils;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.network.NetworkChangedReceiver;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.IAsyncListener;
import com.tencent.cymini.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.cymini.social.core.report.custom.ReportUtil;
import com.tencent.cymini.social.core.report.isdhabo.IsdReportManager;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.report.selfreport.DataReportReceiver;
import com.tencent.cymini.social.core.storage.StorageChangedReceiver;
import com.tencent.cymini.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.cymini.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.cymini.social.core.tools.VisibleTimerTask;
import com.tencent.cymini.social.core.web.draw.GameWebViewManager;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.AnchorRoomFragment;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.anchor.RoomEvent;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarWrapperFragment;
import com.tencent.cymini.social.module.browser.BrowserFragment;
import com.tencent.cymini.social.module.checkin.CheckInManager;
import com.tencent.cymini.social.module.guide.SmobaGuideFragment;
import com.tencent.cymini.social.module.kaihei.KaiheiCountdownView;
import com.tencent.cymini.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.cymini.social.module.kaihei.KaiheiTipsDialog;
import com.tencent.cymini.social.module.kaihei.RoomWindow;
import com.tencent.cymini.social.module.kaihei.invite.InviteHandler;
import com.tencent.cymini.social.module.kaihei.room.KaiheiGameRoom;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.kaihei.room.RoomPlayer;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.cymini.social.module.moments.detail.MomentDetailFragment;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.music.MusicPlayer;
import com.tencent.cymini.social.module.news.VideoViewManager;
import com.tencent.cymini.social.module.notice.ApolloNoticeActionEvent;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.push.PushNotificationHelper;
import com.tencent.cymini.social.module.resource.CheckInStateEvent;
import com.tencent.cymini.social.module.resource.ResourceUpdateManager;
import com.tencent.cymini.social.module.share.ShareDialog;
import com.tencent.cymini.social.module.share.ShareTextProvider;
import com.tencent.cymini.social.module.shop.ShopFragment;
import com.tencent.cymini.social.module.soundwave.SoundWaveFragment;
import com.tencent.cymini.social.module.tag.TagEditFragment;
import com.tencent.cymini.social.module.task.UserTaskFragment;
import com.tencent.cymini.social.module.task.event.TaskJumpEvent;
import com.tencent.cymini.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.tencent.cymini.social.module.userinfo.AccountManager;
import com.tencent.cymini.social.module.userinfo.UserInfoManager;
import com.tencent.cymini.social.module.xuanfuqiu.XuanfuqiuWindowManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.msdk.WeGame;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.elriren.apollo.report.CrashNotifyHandler;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.MediaPlayerUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Chat;
import solromex.Common;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.List;

public class MainActivity extends BaseFragmentActivity
{
    /**
     * Shared log tag; the static needEnsureLogin also uses it, so it must stay static.
     */
    public static final String logTag = MainActivity.class.getSimpleName();
    /**
     * Set when a room deep link arrives before the socket has logged in;
     * ReceiveRouteFromLoginEvent clears it and replays launchParams only on a successful route.
     */
    private boolean pendingRouteJump = false;
    /**
     * View id that every root fragment (main, login, guide) is loaded into; assigned in onCreate
     * right after setContentView, so nothing may load a root fragment before that point.
     */
    private int containerId;

    /**
     * Created in onCreate and handed to CrashNotifyHandler; kept as a field so the listener object
     * stays referenced for the activity's lifetime.
     */
    private GoCrashListener crashListener = null;

    //广播接收器
    private DataReportReceiver dataReportReceiver;
    /**
     * Each of these receivers is created and registered in onCreate, then unregistered and set to
     * null in onDestroy, so a null value means not registered.
     */
    private NetworkChangedReceiver networkReceiver;
    private StorageChangedReceiver storageReceiver;
    private LbsPermissionChangedReceiver lbsPermissionReceiver;

    /**
     * Registered through registerHeadsetReceiver; unlike the other receivers it is unregistered in
     * onDestroy without a null check.
     */
    private HeadsetReceiver headsetReceiver;

    /**
     * Extras of the intent that most recently reached the activity, replaced on every onNewIntent.
     */
    private Bundle intentExtras;
    /**
     * Pending deep-link string from the "params" extra. It becomes null when extras exist but lack
     * that key, which the TextUtils.isEmpty checks treat like empty. showMainFragment clears it
     * once it is used as a main-tab target.
     */
    private String launchParams = "";

    /**
     * Set when automatic login cannot run (no network) or fails with result 2 or 3; the
     * NetworkChangedEvent handler consumes it to retry once the network is back.
     */
    private boolean needReAutoLogin;

    /**
     * True while login is driven by the saved account instead of a user action; it selects the
     * report task name and whether a successful Apollo login starts social login directly or with
     * a loading screen and timeout.
     */
    private boolean autoLogining;

    /**
     * Single monitor for both login flags; they are read and written only through the synchronized
     * accessors below.
     */
    private final Object lock = new Object(); // 锁对象

    /**
     * True from onPause or onSaveInstanceState until onResumeFragments. While it is set, login and
     * logout events are stored in keptEvent so root-fragment changes are not made while the
     * activity's state is saved.
     */
    private boolean savedInstanceState = false;

    /**
     * Holds only the latest deferred login or logout event; a second event before resume
     * overwrites the first, so only the last one is applied.
     */
    private BaseEvent keptEvent = null;

    /**
     * Wall-clock start of the current automatic login, used to compute its duration in the
     * account-login handler and reset to 0 there. Example: start 1000 and event at 3500 give 2500
     * ms.
     */
    private long autoLoginStartTime = 0L;

    /**
     * Both views come from the layout in onCreate and are bound to or unbound from rooms by the
     * room events further down.
     */
    private KaiheiCountdownView countdownView;
    private RoomWindow roomWindow;

    //组队邀请窗口
    private RelativeLayout inviteContainer;
    /**
     * Wraps the invite container; it receives room binding, visibility changes and incoming
     * invites from the event handlers.
     */
    private InviteHandler invitePanel;

    //视频控件
    private FrameLayout videoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Creates the floating window for this activity before super.onCreate, so it exists before
        // any fragment work starts.
        XuanfuqiuWindowManager.getInstance().getOrCreateWindow(this);
        // When there are no extras, launchParams becomes an empty string and no jump happens
        // later.
        intentExtras = getIntent().getExtras();
        launchParams = intentExtras != null ? intentExtras.getString("params") : "";
        // Ticks under "launchapp" record startup stages; the sequence is closed by EndTick in the
        // MainUIFinishEvent handler.
        TickProfiler.Tick("launchapp", "MainActivity onCreate start");
        super.onCreate(savedInstanceState);
        TickProfiler.Tick("launchapp", "MainActivity super.OnCreate end");
        Logger.i(logTag, "\n---------- MainActivity ------------\nMain BuildConfig.DEBUG = false SocialLib: false");
        // SDK setup (WeGame activity binding, crash handler, Bugly, Apollo, music listener, MTA)
        // runs on the "thread_normal" handler so onCreate does not wait for it; only the
        // auto-login decision returns to the UI thread.
        HandlerFactory.getHandler("thread_normal").post(new Runnable()
        {
            @Override
            public void run()
            {
                WeGame.getInstance().setmActivity(MainActivity.this);
                WeGame.getInstance().setFirstGameActivity(MainActivity.this);
                BaseAppLike.installCrashHandler();
                BaseAppLike.initBugly(BaseAppLike.getGlobalContext());
                TickProfiler.Tick("launchapp", "initBugly  finish");
                initApolloOnCreate();
                // Token validity is read once after Apollo init; Midas is set up only with a valid
                // token. The value is final so the posted runnable can log it.
                final boolean isTokenValidate = ApolloJniUtil.isTokenValidate();
                MusicPlayer.registerListener();
                if (isTokenValidate) {
                    MidasUtils.initMidasIfNecessary();
                }
                MtaReporter.initMTAConfigs(false);
                Logger.i(logTag, "initApolloOnCreate END postUI");
                // The auto-login flag read here is set by checkLoginState on the UI thread, so
                // starting login depends on that method having already decided the startup path.
                ThreadPool.postUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean isAutoLogining = isAutoLogining();
                        Logger.i("xyz_launchapp" + logTag, "initApolloOnCreate  END mIsAutoLogining: " + isAutoLogining + " isTokenValidate: " + isTokenValidate);
                        if (isAutoLogining) {
                            startApolloAutoLogin();
                        }
                    }
                });
            }
        });

        // Turns off the root view's own background drawing before the layout is set, when the root
        // view is that custom layout type.
        if (getRootView() instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) getRootView()).setDrawNothing(true);
        }
        setContentView(R.layout.activity_main);
        TickProfiler.Tick("launchapp", "MainActivity setContentView");
        // Root fragments go into the native container; nothing loads one before this assignment.
        containerId = R.id.container_native;

        roomWindow = (RoomWindow)findViewById(R.id.kaihei_window);
        countdownView = (KaiheiCountdownView)findViewById(R.id.kaihei_countdown);
        inviteContainer = (RelativeLayout)findViewById(R.id.kaihei_invite_container);
        videoContent = (FrameLayout)findViewById(R.id.video_content);
        // The video manager gets the container it will place video views into; onDestroy releases
        // it through destroy().
        VideoViewManager.getInstance().setContainer(videoContent);
        invitePanel = new InviteHandler(inviteContainer);
        // Registration comes before the deep-link handling and login check below, so the events
        // they lead to reach this activity's onEventMainThread handlers.
        EventBus.getDefault().register(this);

        // The launch link is handled first; a room link that needs login is parked in
        // pendingRouteJump until the route event arrives.
        jumpFragmentWhenNecessary(launchParams);
        checkLoginState();

        //检查权限
        requestPhonePermissions();

        // The crash listener is attached after the layout and login check are done.
        crashListener = new GoCrashListener();
        // 设置crash的事件监听器
        CrashNotifyHandler.Instance().SetListener(crashListener);

        //数据上报BroadcastReceiver 注册
        dataReportReceiver = new DataReportReceiver();
        // One receiver handles three custom actions: data report, MTA statistics and activity
        // status.
        IntentFilter filter = new IntentFilter("com.solromex.action.datareport");
        filter.addAction("com.solromex.action.mtastat");
        filter.addAction("com.solromex.action.activity.status");
        registerReceiver(dataReportReceiver, filter);

        // Connectivity broadcasts feed NetworkChangedReceiver, which leads to the
        // NetworkChangedEvent handler that can retry automatic login.
        networkReceiver = new NetworkChangedReceiver();
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);

        // Storage and location-permission receivers supply their own intent filters through static
        // getIntentFilter methods.
        storageReceiver = new StorageChangedReceiver();
        IntentFilter storageFilter = StorageChangedReceiver.getIntentFilter();
        registerReceiver(storageReceiver, storageFilter);

        lbsPermissionReceiver = new LbsPermissionChangedReceiver();
        IntentFilter lbsPermissionFilter = LbsPermissionChangedReceiver.getIntentFilter();
        registerReceiver(lbsPermissionReceiver, lbsPermissionFilter);
        // MTA configuration is applied again on the UI thread here, together with starting the MTA
        // service with this activity.
        MtaReporter.initMTAConfigs(false);
        MtaReporter.startMtaService(this);

        try {
            // Asks Arrays and Collections sorting to use the legacy merge sort, which does not
            // throw when a comparator breaks its contract the way the default TimSort can; a
            // failure to set the property is only logged.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(logTag, "setProperty err: " + e.getMessage());
        }

        // Uploads logs when the previous run crashed, after the crash listener has been installed.
        CrashUtil.uploadLogIfCrash();

        //初始化volley
        VollyRequestQueue.getInstance().init(this.getApplicationContext());

        // The headset receiver is registered last among the receivers; its unplug events arrive as
        // HeadSetChangeEvent.
        registerHeadsetReceiver();

        TickProfiler.Tick("launchapp", "MainActivity onCreate end");

        // Requests the province list with a null callback, so it only syncs data and nothing here
        // waits for the result.
        LocationResUtil.getProvinceList(null);//同步省列表
    }

    /**
     * Chooses the first root fragment from the saved account. A saved user id above 0 loads that
     * user's info and then shows the main fragment. Otherwise the guide is shown once, tracked by
     * a persisted flag. Every later launch without an account resets the Apollo login flag and
     * shows the login page.
     */
    private void checkLoginState()
    {
        // The "login_launch" report task gets a 300000 ms (five minute) limit; the UserLoginEvent
        // handler ends it with 0.
        ReportUtil.startTask("login_launch", 300000L);
        // The root stays invisible during launch and becomes visible again only when
        // MainUIFinishEvent arrives.
        getRootView().setVisibility(View.INVISIBLE);
        TitleBarWrapperFragment.setLaunching(true);
        long savedUserId = AccountManager.getInstance().getUserId();
        if (savedUserId > 0L) {
            Logger.e(logTag, "Main init, savedUserId = " + savedUserId);
            // Automatic login is flagged only when Apollo is not already logged in; the posted
            // runnable in onCreate acts on this flag.
            if (!ApolloManager.getInstance().hasApolloLogined()) {
                setAutoLogining(true);
            }
            AccountManager.getInstance().loadUserInfo(AccountManager.getInstance().getUserId(), new IAsyncListener()
            {
                @Override
                public void onResult(Object result)
                {
                    // The untyped callback casts to String and delegates; the result itself is
                    // ignored and the main fragment is shown with notice_type 3.
                    onResult((String) result);
                }

                public void onResult(String result)
                {
                    showMainFragment(true);
                }
            });
        } else if (!SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("smoba_guide_has_shown", false)) {
            // The flag is written right after the guide is shown, so a second launch without an
            // account skips the guide and goes to the login page.
            showSmobaGuideFragment();
            SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("smoba_guide_has_shown", true);
        } else {
            // With no account and the guide already seen, Apollo is marked logged out and auto
            // login disabled before the login page opens with its notice.
            ApolloManager.getInstance().setApolloLogined(false);
            setAutoLogining(false);
            NetworkTracer.reportLoginSpeed(true, "initWhenNoLoginInfo AUTO_LOGIN");
            showLoginFragment(true);
        }
    }

    /**
     * Intentionally empty: this activity has no title bar of its own.
     */
    @Override
    protected void initTitleBar()
    {
    }

    /**
     * Setters and getters for both flags synchronize on lock, so a worker thread and the UI thread
     * never see a half-applied change.
     */
    public void setAutoLogining(boolean autoLogining)
    {
        synchronized (lock) {
            this.autoLogining = autoLogining;
        }
    }

    public boolean isAutoLogining()
    {
        synchronized (lock) {
            return autoLogining;
        }
    }

    public void setNeedReAutoLogin(boolean needReAutoLogin)
    {
        synchronized (lock) {
            this.needReAutoLogin = needReAutoLogin;
        }
    }

    public boolean isNeedReAutoLogin()
    {
        synchronized (lock) {
            return needReAutoLogin;
        }
    }

    /**
     * extras are replaced before super.onNewIntent, and the new "params" value is routed straight
     * away, with the same pending-login rules as at launch.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        intentExtras = intent.getExtras();
        super.onNewIntent(intent);
        launchParams = intentExtras != null ? intentExtras.getString("params") : "";
        jumpFragmentWhenNecessary(launchParams);
    }

    /**
     * Marks the audio manager as connected exactly when NetworkTracer.networkState equals 2. Ban
     * info is refreshed on every network info event, while the full refresh runs only after
     * GMEManager has been initialized.
     */
    public void onEventMainThread(NetworkInfoEvent event)
    {
        GMERoomAudioManager.isApolloConnected = (NetworkTracer.networkState == 2);
        GMERoomAudioManager.refreshBaninfo();
        if (GMEManager.isInited()) {
            GMERoomAudioManager.refreshAll();
        }
    }

    /**
     * Task jumps reuse the deep-link router, so a task URL behaves like a launch parameter.
     */
    public void onEventMainThread(TaskJumpEvent event)
    {
        jumpFragmentWhenNecessary(event.url);
    }

    /**
     * Forwards the result to every added BaseFragment, walking the list from the end (the most
     * recently added) to the start. Null entries and fragments of other types are skipped, and one
     * result can reach several fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            int index = fragments.size() - 1;
            for (; index >= 0; index--) {
                Fragment fragment = fragments.get(index);
                if (fragment == null || !(fragment instanceof BaseFragment)) {
                    continue;
                }

                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Undoes onCreate: the floating window, EventBus registration, check-in listeners and every
     * receiver. Pending ISD report data is written to the database, then timers, the game web
     * views and the video views are released.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        XuanfuqiuWindowManager.getInstance().dismiss();
        unregisterReceiver(headsetReceiver);

        EventBus.getDefault().unregister(this);
        CheckInManager.getInstance().clearListeners();
        if (dataReportReceiver != null) {
            unregisterReceiver(dataReportReceiver);
            dataReportReceiver = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }

        if (lbsPermissionReceiver != null) {
            unregisterReceiver(lbsPermissionReceiver);
            lbsPermissionReceiver = null;
        }
        Logger.i(logTag, "save ISD datas when MainActivity Destroy  START");
        IsdReportManager.getInstance().saveCacheToDB();
        Logger.i(logTag, "save ISD datas  END");

        VisibleTimerTask.getInstance().releaseAll();
        GameWebViewManager.getInstance().destory();
        VideoViewManager.getInstance().destroy();
    }

    /**
     * Listens only for headset plug changes; the receiver turns them into HeadSetChangeEvent.
     */
    private void registerHeadsetReceiver()
    {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);//"android.intent.action.HEADSET_PLUG"
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * When a headset is unplugged, media playback stops, and GME push-to-talk file playback stops
     * too if GME has been initialized.
     */
    public void onEventMainThread(HeadSetChangeEvent headSetChangeEvent) //有耳机 拔掉的动作的时候
    {
        MediaPlayerUtils.stop();
        if (GMEManager.isInited()) {
            GMEManager.getGmePTT().stopPlayFile();
        }
    }

    /**
     * The floating room window is suppressed while this activity is resumed and unsuppressed again
     * in onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (roomWindow != null) {
            roomWindow.suppress();
        }
    }

    /**
     * Pausing also sets savedInstanceState, so login events that arrive while paused are deferred
     * even before onSaveInstanceState runs.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (roomWindow != null) {
            roomWindow.unsuppress();
        }

        savedInstanceState = true;
        Logger.i(logTag, "MainActivity --- onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        savedInstanceState = true;
        Logger.i(logTag, "MainActivity --- onSaveInstanceState");
    }

    /**
     * The flag is cleared before the stored event is replayed, so doAfterUserEvent runs with
     * fragment changes allowed and the event is applied only once.
     */
    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        Logger.i(logTag, "MainActivity --- onResumeFragments, mKeepedEvent = " + keptEvent);
        savedInstanceState = false;

        if (keptEvent != null) {
            doAfterUserEvent(keptEvent);
            keptEvent = null;
        }
    }

    /**
     * Applies a login or logout to the root fragment. While the guide is on top, every event is
     * swallowed (only the loading screen is hidden) except a logout caused by Force_Update,
     * Kicked_Offline or Banned_by_System. Example: a plain UserLoginEvent during the guide leaves
     * the guide shown.
     */
    private void doAfterUserEvent(BaseEvent baseEvent)
    {
        Logger.i(logTag, "MainActivity --- doAfterUserEvent, baseEvent = " + baseEvent);
        boolean isSmobaGuide = false;
        if (baseEvent instanceof UserLogoutEvent) {
            SocialUtil.LogoutReason logoutReason = ((UserLogoutEvent) baseEvent).logoutReason;
            isSmobaGuide = (logoutReason == SocialUtil.LogoutReason.Force_Update) || (logoutReason == SocialUtil.LogoutReason.Kicked_Offline) || (logoutReason == SocialUtil.LogoutReason.Banned_by_System);
        }
        BaseFragment topFragment = getTopFragment();
        if(!isSmobaGuide && topFragment != null && topFragment instanceof SmobaGuideFragment) {
            hideFullScreenLoading();
            return;
        }

        //如果是UserLoginEvent，则展示主页面
        if (baseEvent instanceof UserLoginEvent) {
            showMainFragment(false);
        }
        //如果是UserLogoutEvent，则展示登录页面
        else if (baseEvent instanceof UserLogoutEvent) {
            showLoginFragment(false);
        }
    }

    /**
     * Starts Apollo automatic login unless it is already logged in. Without a network it only sets
     * needReAutoLogin, so the next available-network event retries it. The "login_auto" report
     * task gets 2*60*1000 = 120000 ms.
     */
    private void startApolloAutoLogin()
    {
        if (ApolloManager.getInstance().hasApolloLogined()) {
            Logger.e(logTag, "Main initWhenNoLoginInfo, hasLogined! RETURN");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Logger.e(logTag, "startApolloAutoLogin but net is disconnected! RETURN");
            setNeedReAutoLogin(true);
            return;
        }
        NetworkTracer.reportLoginSpeed(true, "initWhenNoLoginInfo AUTO_LOGIN");
        Logger.i(logTag, "startApolloAutoLogin  START");
        ReportUtil.startTask("login_auto", 2 * 60 * 1000L);
        ApolloJniUtil.login(6);
        // The start time is taken after login is triggered; the account-login handler subtracts it
        // to report the duration.
        autoLoginStartTime = System.currentTimeMillis();
    }

    /**
     * Loads MainFragment as root with notice_type 3 for the saved-account path and 2 after a login
     * event. A main-tab deep link becomes target_page. Example: params naming "meTab" put "meTab"
     * in args and clear launchParams, while a non-tab page stays pending.
     */
    private void showMainFragment(boolean isApolloAccountLogin)
    {
        Bundle args = new Bundle();
        args.putInt("notice_type", isApolloAccountLogin ? 3 : 2);

        if (!TextUtils.isEmpty(launchParams)) {
            String page = PushNotificationHelper.extractJumpPage(launchParams);
            if (isMainTabPage(page)) {
                args.putString("target_page", page);
                launchParams = "";
            }
        }

        boolean needShow = true;
        // A MainFragment already added for the same user id is kept as is; one for a different
        // user id is replaced with a fresh instance.
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        if (mainFragment != null && mainFragment.isAdded()) {
            long oldUid = ((MainFragment) mainFragment).getUserId();
            if (oldUid != AccountManager.getInstance().getUserId()) {
                Logger.e(logTag, "showMainFragment, already exist but uid not equal! oldUid = " + oldUid + " newUid = " + AccountManager.getInstance().getUserId());
            } else {
                needShow = false;
                Logger.e(logTag, "showMainFragment, but already exist!");
            }
        }

        if (needShow) {
            hideFullScreenLoading();
            //加载mainFragment，但需要隐藏
            getRootView().setVisibility(View.INVISIBLE);
            TitleBarWrapperFragment.setLaunching(true);
            loadRootFragment(containerId, new MainFragment(), args);
        }
    }

    /**
     * Loads the login page once; if one is already added, nothing is reloaded. notice_type 1 is
     * passed only when showNotice is true, which is the no-account launch path. The window
     * background is switched to the splash drawable before loading.
     */
    private void showLoginFragment(boolean showNotice)
    {
        hideFullScreenLoading();

        Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        if (loginFragment != null && loginFragment.isAdded()) {
            Logger.e(logTag, "showLoginFragment, but already exist!");
        } else {
            Bundle args = new Bundle();
            if (showNotice) {
                args.putInt("notice_type", 1);
            }
            getWindow().setBackgroundDrawableResource(R.drawable.main_splash_theme);
            loadRootFragment(containerId, new LoginFragment(), args);
        }
    }

    /**
     * Loads the guide as root with notice_type 0 unless it is already added; the local name
     * loginFragment here refers to the guide fragment.
     */
    private void showSmobaGuideFragment()
    {
        hideFullScreenLoading();

        Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(SmobaGuideFragment.class.getName());
        if (loginFragment != null && loginFragment.isAdded()) {
            Logger.e(logTag, "showSmobaGuideFragment, but already exist!");
        } else {
            Bundle args = new Bundle();
            args.putInt("notice_type", 0);
            loadRootFragment(containerId, new SmobaGuideFragment(), args);
        }
    }

    /**
     * Ends launch: the root hidden in checkLoginState or showMainFragment is shown, and the
     * "launchapp" profile ends.
     */
    public void onEventMainThread(MainUIFinishEvent event)
    {
        Logger.i(logTag, "launchApp onEvent MainUIFinishEvent");
        if (getRootView().getVisibility() != View.VISIBLE) {
            getRootView().setVisibility(View.VISIBLE);
        }
        TickProfiler.Tick("launchapp", "MainActivity MainUIFinishEvent");
        TickProfiler.EndTick("launchapp");
    }

    /**
     * Retries automatic login only when the network is available, Apollo is initialized, a retry
     * is pending and Apollo is not logged in. The flag is cleared before the retry, and
     * startApolloAutoLogin sets it again if the network drops once more.
     */
    public void onEventMainThread(NetworkChangedEvent event)
    {
        Logger.i(logTag, "NetworkChangedEvent:: event.mIsNetAvaliable= " + event.mIsNetAvaliable + " mIsNeedReAutoLogin = " + isNeedReAutoLogin());
        if (event.mIsNetAvaliable) {
            if (ApolloManager.getInstance().hasApolloInited() && isNeedReAutoLogin()) {
                if (!ApolloManager.getInstance().hasApolloLogined()) {
                    setNeedReAutoLogin(false);
                    Logger.i(logTag, "AUTO LOGIN again when net is ok");
                    startApolloAutoLogin();
                }
            }
        }
    }

    /**
     * Handles the Apollo login result. Tokens are logged only as hash codes, and expiry times are
     * converted from seconds to milliseconds for formatting. On success it starts social login; on
     * failure it retries, logs in again with a cached platform, or shows a message and logs out.
     */
    public void onEventMainThread(ApolloAccountLoginEvent event)
    {
        String accessToken = ApolloJniUtil.getToken(1);
        String qqPayToken = ApolloJniUtil.getToken(3);
        int loginPlatfrom = ApolloJniUtil.getLoginPlatform();
        Logger.i(logTag,
                "xyzonEvent:: ApolloAccountLoginEvent result:: " + event.mResult + "  loginPlatfrom = " + loginPlatfrom +
                        "\naccess = 18c" + (TextUtils.isEmpty(accessToken) ? "empty" : accessToken.hashCode()) + "  accessExpireTime = " +
                        TimeUtils.formatDate(ApolloJniUtil.getTokenExpireTime(1) * 1000L) +
                        "\nqqPay = 88a" + (TextUtils.isEmpty(qqPayToken) ? "empty" : qqPayToken.hashCode()) + "  qqPayExpireTime = " +
                        TimeUtils.formatDate(ApolloJniUtil.getTokenExpireTime(3) * 1000L));

        // Auto login ends the "login_auto" task with its measured time. A manual login ends
        // "login_qq" for platform 2 and "login_wechat" for 1 or 257, and any other platform ends
        // no task.
        if (isAutoLogining()) {
            long endTime = System.currentTimeMillis();
            long apolloUseTime = (endTime - autoLoginStartTime);
            NetworkTracer.reportLogin("Apollo autologin耗时:: " + apolloUseTime + "ms");
            Logger.e(logTag, "Apollo autologin:: " + apolloUseTime + "ms result " + event.mResult);
            ReportUtil.endTask("login_auto", event.mResult);
        } else {
            if (loginPlatfrom == 2) {
                ReportUtil.endTask("login_qq", event.mResult);
            } else if (loginPlatfrom == 1 || loginPlatfrom == 257) {
                ReportUtil.endTask("login_wechat", event.mResult);
            }
        }
        autoLoginStartTime = 0L;

        //重置断网监听
        setNeedReAutoLogin(false);

        if (event.mResult == 0) {
            // When Apollo is already marked logged in, a success only reports the access token
            // again (and only if the socket is logged in), then returns without starting social
            // login a second time.
            if (ApolloManager.getInstance().hasApolloLogined()) {
                Logger.e(logTag, "onEvent :: ApolloAccountLoginEvent success but already inited!");
                if (SocketRequest.getInstance().hasLogin()) {
                    int result = ApolloJniUtil.reportAccessToken(ApolloJniUtil.getToken(1),
                            ApolloJniUtil.getTokenExpireTime(1));
                    Logger.e(logTag, "reportAccessToken result - " + result);
                }
                return;
            }
            ApolloManager.getInstance().setApolloLogined(true);
            if (isAutoLogining()) {
                SocialUtil.startLogin();
            } else {
                // A manual login shows full-screen loading if the login page is on top and arms a
                // 20*1000 = 20000 ms timeout; UserLoginEvent and UserLogoutEvent remove it.
                BaseFragment topFragment = getTopFragment();
                if (topFragment != null && topFragment instanceof LoginFragment) {
                    showFullScreenLoading();
                }
                NetworkTracer.reportLoginSpeed(true, "ApolloAccountLoginEvent");
                SocialUtil.startLogin();
                ThreadPool.postUIDelayed(mLoginTimeoutRunnable, 20 * 1000);
            }
            // After either login path, resources are checked for updates and Midas is set up.
            ResourceUpdateManager.checkUpdateWhenLaunch(false);
            MidasUtils.initMidasIfNecessary();
        }
        else {
            ApolloManager.getInstance().setApolloLogined(false);
            // During auto login, results 2 and 3 set the retry flag. If the network is available
            // now, a fake available-network event is sent 1000 ms later, through the same guard as
            // a real one. If not, a real connectivity change triggers the retry.
            if (isAutoLogining() && (event.mResult == 2 || event.mResult == 3)) {
                setNeedReAutoLogin(true);
                //一秒后手动重试一次自动登录
                if (NetworkUtil.isNetworkAvailable()) {
                    ThreadPool.postUIDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (NetworkUtil.isNetworkAvailable()) {
                                Logger.i(logTag, "manual retry autologin");
                                MainActivity.this.onEventMainThread(new NetworkChangedEvent(true));
                            }
                        }
                    }, 1000);
                }
            } else {
                //重新自动登录
                if (event.mResult == 6 || event.mResult == 16 || event.mResult == 18) {
                    int cachedPlatform = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("platform", 0);
                    Logger.e(logTag, "ApolloAccountLoginEvent need reLogin, errorCode= " + event.mResult + ", cachedPlatform= " + cachedPlatform);
                    if (cachedPlatform > 0) {
                        ApolloJniUtil.login(cachedPlatform);
                        return;
                    }
                }

                // The default message carries the code, for example "(7)" for result 7. The codes
                // listed map to specific texts: canceled, network failure, timeout, expired login,
                // app not installed, identity check. Each failure here ends with a toast and a
                // logout.
                String msg = "登录异常，请重新登录(" + event.mResult + ")";
                if (event.mResult == 12) {
                    msg = "授权取消";
                } else if (event.mResult == 2) {
                    msg = "登录失败，请检查网络配置";
                } else if (event.mResult == 3) {
                    msg = "网络超时，请检查网络配置";
                } else if (event.mResult == 6 || event.mResult == 16 || event.mResult == 18) {
                    msg = "登录态过期，请重新登录";
                } else if (event.mResult == 10) {
                    msg = "应用程序未安装";
                } else if (event.mResult == 23) {
                    msg = "请先进行实名认证";
                }
                CustomToastView.showToastView(msg);
                SocialUtil.doLogout();
            }
        }
    }

    /**
     * A social login success ends the launch report task and cancels the login timeout, then
     * applies the event now or keeps it until fragments resume.
     */
    public void onEventMainThread(UserLoginEvent event)
    {
        Logger.i(logTag, "UserLoginEvent, mHasSavedInstance = " + savedInstanceState);
        ReportUtil.endTask("login_launch", 0);
        ThreadPool.removeUICallback(mLoginTimeoutRunnable);
        if (savedInstanceState) {
            keptEvent = event;
        } else {
            doAfterUserEvent(event);
        }
    }

    /**
     * Auto login is turned off and caches are cleared at once, even when the fragment switch
     * itself is deferred.
     */
    public void onEventMainThread(UserLogoutEvent event)
    {
        Logger.i(logTag, "UserLogoutEvent, mHasSavedInstance = " + savedInstanceState);
        setAutoLogining(false);
        clearCache();

        ThreadPool.removeUICallback(mLoginTimeoutRunnable);

        if (savedInstanceState) {
            Logger.i(logTag, "UserLogoutEvent, returned!");
            keptEvent = event;
        } else {
            doAfterUserEvent(event);
        }
    }

    /**
     * Sets the floating window's OTHER-page flag: false when a third page becomes visible and true
     * when it becomes invisible. Other event types are ignored.
     */
    public void onEventMainThread(CommonFloatingWindowEvent event)
    {
        Logger.e("CommonFloating", "recive CommonFloatingWindowEvent " + event.mEventType);
        switch (event.mEventType) {
            case THIRD_PAGE_VISIBLE:
                roomWindow.updateFlag(RoomWindow.RoomPage.OTHER.ordinal(), false, false);
                break;
            case THIRD_PAGE_INVISIBLE:
                roomWindow.updateFlag(RoomWindow.RoomPage.OTHER.ordinal(), true, false);
                break;
        }
    }

    /**
     * Anchor room events bind or unbind the floating window, refresh it for share entry, or set
     * its ANCHOR-page flag with false when the room is visible and true when it is not.
     */
    public void onEventMainThread(RoomEvent event)
    {
        Logger.e("AnchorRoomEvent", "recive AnchorRoomEvent " + event.type + "room id " + AnchorRoomManager.getInstance().getRoomId());
        switch (event.type) {
            case ENTER_ROOM:
                roomWindow.bindAnchor();
                break;
            case ENTER_ROOM_FOR_SHARE:
                roomWindow.refresh();
                break;
            case ROOM_VISIBLE:
                roomWindow.updateFlag(RoomWindow.RoomPage.ANCHOR.ordinal(), false, false);
                break;
            case ROOM_INVISIBLE:
                roomWindow.updateFlag(RoomWindow.RoomPage.ANCHOR.ordinal(), true, false);
                break;
            case EXIT_ROOM:
                roomWindow.unbindAnchor();
                break;
        }
    }

    /**
     * Keeps the floating window, countdown view and invite panel in step: entering binds all three
     * to the current game core, exiting unbinds all three. A visibility change passes the event's
     * room-name ordinal to each of them.
     */
    public void onEventMainThread(KaiheiRoomEvent event)
    {
        Logger.e("KaiheiRoomEvent", "recive KaiheiRoomEvent " + event.mEventType);
        switch (event.mEventType){
            case ENTER_ROOM:
                roomWindow.bindKaihei(RoomManager.getInstance().getGameCore());
                countdownView.bindRoom(RoomManager.getInstance().getGameCore());
                invitePanel.bindRoom(RoomManager.getInstance().getGameCore());
                break;
            case EXIT_ROOM:
                roomWindow.unbindKaihei();
                countdownView.unbindRoom();
                invitePanel.unbindRoom();
                break;
            case ROOM_VISIBLE:
                roomWindow.updateFlag(event.mRoomName.ordinal(), false, false);
                countdownView.updateState(event.mRoomName.ordinal(), false, false);
                invitePanel.setStateVisible(event.mRoomName.ordinal(), false, false);
                break;
            case ROOM_INVISIBLE:
                roomWindow.updateFlag(event.mRoomName.ordinal(), true, false);
                countdownView.updateState(event.mRoomName.ordinal(), true, false);
                invitePanel.setStateVisible(event.mRoomName.ordinal(), true, false);
                break;
            // On the first game start, a tips dialog is shown only when a game core and its state
            // exist. Room info is added only if a player sits at the self seat. Showing and
            // dismissing the dialog bracket an MTA page-tracking span.
            case FIRST_START_GAME:
                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getGameState() != null) {
                    AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                    RoomPlayer roomPlayer = RoomManager.getInstance().getGameCore().getGameState().getPlayer(RoomManager.getInstance().getGameCore().getGameState().selfSeat);
                    KaiheiTipsDialog.Builder builder = new KaiheiTipsDialog.Builder(this).withUserInfo(userInfoModel);
                    if (roomPlayer != null) {
                        builder.withRoomInfo(AccountManager.getInstance().getUserId(), roomPlayer.area, roomPlayer.partition);
                    }
                    KaiheiTipsDialog dialog = builder.build();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener()
                    {
                        @Override
                        public void onShow(DialogInterface dialog)
                        {
                            MtaReporter.trackBeginPage("kaiheiroom_guidewindow");
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            MtaReporter.trackEndPage("kaiheiroom_guidewindow");
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Incoming invites go to the invite panel; a null event or panel is ignored.
     */
    public void onEventMainThread(InviteMsgReceiveEvent event)
    {
        if (event != null && invitePanel != null) {
            invitePanel.onInviteReceived(event.msgRecord, event.inviteFrom);
        }
    }

    /**
     * Maps the known server login error codes to messages, logs out with Login_Error and shows the
     * message. Unknown codes return early with no logout; the 999999 code posted by the login
     * timeout is one of them.
     */
    public void onEventMainThread(LoginErrEvent event)
    {
        Logger.e(logTag, "LoginErrEvent - " + event.mErrCode);
        String msg = "";
        if (event.mErrCode == -1) {
            msg = "服务器异常，请稍后再试~";
        } else if (event.mErrCode == 101002) {
            msg = "本次测试人数已满，请关注下次测试";
        } else if (event.mErrCode == 101003) {
            msg = "已达今日限量上线，请明日赶早再来";
        } else if (event.mErrCode == 101004) {
            msg = "游戏停服维护，请耐心等待";
        } else if (event.mErrCode == 101005) {
            msg = "不支持您选择的登录方式";
        } else if (event.mErrCode == 101006) {
            msg = "程序版本号过低，请升级至最新版本";
        } else if (event.mErrCode == 101009) {
            msg = "程序版本号过高";
        } else if (event.mErrCode == 1) {
            msg = "系统繁忙，请稍候再试~";
        } else if (event.mErrCode == 2) {
            msg = "游戏停服维护，请耐心等待~";
        } else {
            return;
        }
        SocialUtil.doLogout(SocialUtil.LogoutReason.Login_Error);
        if (!TextUtils.isEmpty(msg)) {
            CustomToastView.showToastView(msg);
        }
    }

    /**
     * Only logs check-in state changes.
     */
    public void onEventMainThread(CheckInStateEvent event)
    {
        Logger.i(logTag, "onEventMainThread, ResUpdateFinishEvent - " + event);
    }

    /**
     * A failed route event leaves the jump pending, so a later successful one can still replay
     * launchParams.
     */
    public void onEventMainThread(ReceiveRouteFromLoginEvent routeFromLoginEvent)
    {
        if(routeFromLoginEvent.isSuccess && pendingRouteJump){
            Logger.i(logTag,"ReceiveRouteFromLoginEvent resume jump");
            pendingRouteJump = false;
            this.jumpFragmentWhenNecessary(launchParams);
        }
    }


    /**
     * Runs if social login has not finished 20 s after a manual Apollo login. It stops socket
     * reconnect retries, hides loading, posts a LoginErrEvent that the handler above ignores (no
     * mapped code), and shows its own timeout toast.
     */
    private Runnable mLoginTimeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Logger.e(logTag, "mLoginTimeoutRunnable stopNetConnectRetry");
            SocketRequest.getInstance().stopNetConnectRetry();
            hideFullScreenLoading();
            EventBus.getDefault().post(new LoginErrEvent(999999));
            CustomToastView.showToastView("", "网络连接超时，请检查网络状态哦", true);
        }
    };


    /**
     * Requests both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE together, with request code 100,
     * whenever either one is missing. The rationale checks only log that a permission was denied
     * before and do not change the request.
     */
    private void requestPhonePermissions()
    {
        boolean hasAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasAudioPermission || !hasStoragePermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                Log.i("ApolloPlayerActivity", "User denied last request for READ_PHONE_STATE Permission");
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("ApolloPlayerActivity", "User denied last request for WRITE_EXTERNAL_STORAGE Permission");
            }

            Log.i("ApolloPlayerActivity", "ApolloPlayerActivity onCreate, requestPermissions: READ_PHONE_STATE && WRITE_EXTERNAL_STORAGE");
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int requestCode = 100;
            ActivityCompat.requestPermissions(this, permissions, requestCode);

        } else {
            Log.i("ApolloPlayerActivity", "READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE permission granted");
        }
    }

    /**
     * A link needs a logged-in socket when its solromexFrom query is roomInvite or
     * anchorRoomInvite, or when the extracted jump page is kaiheiRoom or yuleRoom. A URI parse
     * failure is logged, and only the page check decides.
     */
    private static boolean needEnsureLogin(String params){
        boolean needLogin = false;
        Uri uri = null;
        try {
            uri = Uri.parse(params);
        } catch (Exception e) {
            Logger.e(logTag, "needEnsureLogin scheme uri exception ", e);
        }
        if(uri != null && ("roomInvite".equals(uri.getQueryParameter("solromexFrom")) || "anchorRoomInvite".equals(uri.getQueryParameter("solromexFrom")))){
            needLogin = true;
        }else{
            String page = PushNotificationHelper.extractJumpPage(params);
            needLogin = "kaiheiRoom".equals(page) || "yuleRoom".equals(page);
        }
        return needLogin;
    }

    /**
     * Routes a deep-link string. Empty does nothing, and an embedded web URL opens the browser
     * first. A room link before socket login is parked. Otherwise the parsed URI's host picks the
     * handler: "scheme" for invites, "landing" for the P-parameter pages. Any other host is
     * ignored.
     */
    private void jumpFragmentWhenNecessary(String params)
    {
        if (!TextUtils.isEmpty(params)) {
            String webUrl = PushNotificationHelper.extractWebUrl(params);
            if (!TextUtils.isEmpty(webUrl)) {
                Logger.i(logTag, "jumpFragmentWhenNecessary webUrl " + webUrl);
                BrowserFragment.launch(this, BrowserFragment.createArguments(webUrl));
            } else {
                // 某些需要链接直接上房的操作保证用户登录
                if(!SocketRequest.getInstance().hasLogin() && needEnsureLogin(params)){
                    Logger.i(logTag, "jumpFragmentWhenNecessary hasNotLogin waiting");
                    pendingRouteJump = true;
                    launchParams = params;
                }else{
                    Uri uri = null;
                    try {
                        uri = Uri.parse(params);
                    } catch (Exception e) {
                        Logger.e(logTag, "jumpFragmentWhenNecessary scheme uri exception ", e);
                        return;
                    }
                    // Every invite parameter must be present and numeric. Spaces are stripped
                    // first, so "12 34" parses as 1234, and a missing parameter throws, which ends
                    // the jump.
                    if("scheme".equals(uri.getHost())){
                        if("roomInvite".equals(uri.getQueryParameter("solromexFrom"))){
                            int gameMode;
                            long inviteUid;
                            int serverid;
                            long roomid;
                            try {
                                gameMode = Integer.parseInt(uri.getQueryParameter("gameMode").replaceAll(" ",""));
                                inviteUid = Long.parseLong(uri.getQueryParameter("inviteUid").replaceAll(" ",""));
                                serverid = Integer.parseInt(uri.getQueryParameter("serverId").replaceAll(" ",""));
                                roomid = Long.parseLong(uri.getQueryParameter("roomId").replaceAll(" ",""));
                            } catch(Exception e) {
                                Logger.e(logTag, "parse params failed", e);
                                return;
                            }
                            Common.RouteInfo.Builder builder = Common.RouteInfo.newBuilder();
                            builder.setServerId(serverid).setRoomId(roomid);
                            // The join failure callback is empty, so a failed invite join shows
                            // nothing here.
                            KaiheiRoomUtils.joinGangUpRoom(this, 3, inviteUid, 14, builder.build(), gameMode, new KaiheiRoomUtils.ErrorCallback() {
                                @Override
                                public void onFail(int retCode, String errMsg) {
                                }
                            });
                        }else if("anchorRoomInvite".equals(uri.getQueryParameter("solromexFrom"))){
                            // An anchor invite needs roomId, isFM, inviteUid and themeId to parse,
                            // or no room is entered; isFM counts as true only for 1. theme and
                            // introduce are URL-decoded, and a decode failure keeps the raw text.
                            long roomid;
                            boolean fm;
                            String theme;
                            String introduce;
                            try {
                                roomid = Long.parseLong(uri.getQueryParameter("roomId").replaceAll(" ",""));
                                fm = Integer.parseInt(uri.getQueryParameter("isFM").replaceAll(" ","")) == 1;
                                long inviteUid = Long.parseLong(uri.getQueryParameter("inviteUid").replaceAll(" ",""));
                                theme = uri.getQueryParameter("theme");
                                int  themeId = Integer.parseInt(uri.getQueryParameter("themeId").replaceAll(" ",""));
                                introduce = uri.getQueryParameter("introduce");
                            } catch(Exception e) {
                                Logger.e(logTag, "parse params failed", e);
                                return;
                            }
                            try {
                                theme = URLDecoder.decode(theme,"utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                introduce = URLDecoder.decode(introduce,"utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            KaiheiRoomUtils.enterAnchorRoom(roomid,fm, Chat.EnterRoomPath.kEnterRoomFromUrlScheme, this);
                        }
                    }else if("landing".equals(uri.getHost())){
                        // Landing links without a P parameter do nothing, and unknown P values
                        // fall to the empty default.
                        String param = uri.getQueryParameter("P");
                        if(TextUtils.isEmpty(param)){
                            return;
                        }
                        switch (param){
                            // Tab pages pop back to MainFragment and select the page. The backward
                            // scan runs to the start of the list, so if there are several, the
                            // earliest MainFragment is chosen. Without one, nothing happens.
                            case "kaiheiTab":
                            case "messageList":
                            case "discoveryTab":
                            case "discoveryRecommendTab":
                            case "newsPage":
                            case "discoveryFollowTab":
                            case "meTab":
                            case "friendList":
                            case "dailycheckin": {
                                MainFragment mMainFragment = null;
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                if (fragments != null && fragments.size() > 0) {
                                    int index = fragments.size() - 1;
                                    for (; index >= 0; index--) {
                                        Fragment fragment = fragments.get(index);
                                        if (fragment instanceof BaseFragment) {
                                            BaseFragment baseFragment = (BaseFragment) fragment;
                                            if (baseFragment instanceof MainFragment) {
                                                mMainFragment = (MainFragment) baseFragment;
                                            }
                                        }
                                    }
                                }
                                if (mMainFragment != null) {
                                    popUntilClass(MainFragment.class);
                                    mMainFragment.selectPage(param);
                                }
                                break;
                            }
                            // Opens a profile for userId, or for the current user when it is empty
                            // or fails to parse.
                            case "personalPage": {
                                String userId = uri.getQueryParameter("userId");
                                long mUserId = AccountManager.getInstance().getUserId();
                                if (!TextUtils.isEmpty(userId)) {
                                    try {
                                        mUserId = Long.parseLong(userId.replaceAll(" ", ""));
                                    } catch (Exception e) {
                                        Logger.e(logTag, "jumpPersonal userid error ", e);
                                    }
                                }
                                PersonalFragment.launch(mUserId, this);
                                break;
                            }
                            // Here and in the cases below, the page opens only when the same
                            // fragment type is not already on top, so repeated links do not stack
                            // duplicates.
                            case "yuleTab": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof KaiheiEntertainmentFragment)) {
                                    KaiheiEntertainmentFragment.launch(this);
                                }
                                break;
                            }

                            // Entertainment room: an existing AnchorRoomFragment is simply popped
                            // back to. Otherwise FM links enter with id -1, a positive roomId
                            // enters that room, and else the manager's current room is reused if
                            // its id is above 0; failing all of these, a toast says no room was
                            // given.
                            case "yuleRoom": {
                                boolean isFm = "1".equals(uri.getQueryParameter("isFM"));
                                Chat.EnterRoomPath path = Chat.EnterRoomPath.kEnterRoomFromUrlScheme;
                                // Only from=banner changes the entry path; every other value keeps
                                // the URL-scheme path.
                                if("banner".equals(uri.getQueryParameter("from"))){
                                    path = Chat.EnterRoomPath.kEnterRoomFromBanner;
                                }
                                long mRoomId = -1L;
                                try {
                                    String roomid = uri.getQueryParameter("roomId");
                                    if (!TextUtils.isEmpty(roomid)) {
                                        mRoomId = Long.parseLong(roomid.replaceAll(" ", ""));
                                    }
                                } catch (Exception e) {
                                    Logger.e(logTag, "jumpYuleRoom error ", e);
                                    mRoomId = -1L;
                                }
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                boolean hasAnchorRoomFragment = false;
                                if (fragments != null && fragments.size() > 0) {
                                    int index = fragments.size() - 1;
                                    for (; index >= 0; index--) {
                                        Fragment fragment = fragments.get(index);
                                        if(fragment instanceof AnchorRoomFragment){
                                            hasAnchorRoomFragment = true;
                                            break;
                                        }
                                    }
                                }
                                if (hasAnchorRoomFragment) {
                                    popUntilClass(AnchorRoomFragment.class);
                                } else {
                                    if (isFm) {
                                        KaiheiRoomUtils.enterAnchorRoom(-1L, true, path, this);
                                    } else {
                                        if (mRoomId > 0) {
                                            KaiheiRoomUtils.enterAnchorRoom(mRoomId, false, path, this);
                                        } else {
                                            long currRoomId = AnchorRoomManager.getInstance().getRoomId();
                                            if (currRoomId > 0) {
                                                KaiheiRoomUtils.enterAnchorRoom(currRoomId, AnchorRoomManager.getInstance().isFmRoom(), path, this);
                                            } else {
                                                CustomToastView.showToastView("没有指定娱乐房间信息");
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            // A positive roomId and serverId join that room, and a failed join
                            // posts FINISH_SELF. Without them, the existing game room is reused,
                            // by popping back to its chat fragment or opening one from its route
                            // info. No game core gives a toast, and a core without state does
                            // nothing.
                            case "kaiheiRoom": {
                                int serverId = -1;
                                long roomId = -1;
                                int gameMode = -1;
                                try {
                                    String strRoomId = uri.getQueryParameter("roomId");
                                    if (!TextUtils.isEmpty(strRoomId)) {
                                        roomId = Long.parseLong(strRoomId.replaceAll(" ", ""));
                                    }
                                    String strServerId = uri.getQueryParameter("serverId");
                                    if (!TextUtils.isEmpty(strServerId)) {
                                        serverId = Integer.parseInt(strServerId.replaceAll(" ", ""));
                                    }
                                    String strGameMode = uri.getQueryParameter("gameMode");
                                    if (!TextUtils.isEmpty(strGameMode)) {
                                        gameMode = Integer.parseInt(strGameMode.replaceAll(" ", ""));
                                    }
                                } catch (Exception e) {
                                    Logger.e(logTag, "jumpKaiheiRoom error ", e);
                                    gameMode = -1;
                                }
                                if (roomId > 0 && serverId > 0) {
                                    KaiheiRoomUtils.joinGangUpRoom(this, 3, -1L, 14,
                                            Common.RouteInfo.newBuilder().setServerId(serverId).setRoomId(roomId).build(), gameMode, new KaiheiRoomUtils.ErrorCallback() {
                                        @Override
                                        public void onFail(int retCode, String errMsg) {
                                            EventBus.getDefault().post(new ApolloNoticeActionEvent(ApolloNoticeActionEvent.NoticeEventType.FINISH_SELF));
                                        }
                                    });
                                } else {
                                    KaiheiGameRoom gameCore = RoomManager.getInstance().getGameCore();
                                    if (gameCore != null) {
                                        if (gameCore.getGameState() != null) {
                                            boolean hasRoom = false;
                                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                            if (fragments != null && fragments.size() > 0) {
                                                for (int i = fragments.size() - 1; i >= 0; i--) {
                                                    Fragment fragment = fragments.get(i);
                                                    if (fragment instanceof KaiheiRoomChatFragment) {
                                                        hasRoom = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (hasRoom) {
                                                popUntilClass(KaiheiRoomChatFragment.class);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putByteArray("routeInfo", gameCore.getRouteInfo().toByteArray());
                                                startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                                            }
                                        }
                                    } else {
                                        CustomToastView.showToastView("没有指定开黑房间信息");
                                    }
                                }
                                break;
                            }
                            case "userTagEdit": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof TagEditFragment)) {
                                    TagEditFragment.start(this);
                                }
                                break;
                            }
                            case "articlePublish": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof MomentsPublishFragment)) {
                                    MomentsPublishFragment.launch(this);
                                }
                                break;
                            }
                            case "taskPage": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof UserTaskFragment)) {
                                    UserTaskFragment.open(this);
                                }
                                break;
                            }
                            case "shopPage": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof ShopFragment)) {
                                    ShopFragment.open(this);
                                }
                                break;
                            }

                            // Tracks the invite event and opens a share dialog with the provider's
                            // title and invite description.
                            case "shareApp": {
                                MtaReporter.trackCustomEvent("invite_friend_metabtask");
                                ShareDialog shareDialog = new ShareDialog(this, 0);
                                shareDialog.setShareInfo(ShareTextProvider.getPickTitle(), ShareTextProvider.getInviteDescription(), "https://cdn.example/business/share/page.html", null);
                                shareDialog.show();
                                break;
                            }

                            // Both ids must parse and be positive. A parse failure forces
                            // authorUid to -1, so the toast shows the raw parameters. Example:
                            // articleId "9" with no userId gives the toast.
                            case "articleDetail": {
                                long articleId = -1;
                                long authorUid = -1;
                                try {
                                    articleId = Long.parseLong(uri.getQueryParameter("articleId").replaceAll(" ", ""));
                                    authorUid = Long.parseLong(uri.getQueryParameter("userId").replaceAll(" ", ""));
                                } catch (Exception e) {
                                    Logger.e(logTag, "jumpArticle error ", e);
                                    authorUid = -1;
                                }
                                if (articleId > 0 && authorUid > 0) {
                                    MomentDetailFragment.open(authorUid, articleId, false, this);
                                } else {
                                    CustomToastView.showToastView("动态参数异常, articleId " + uri.getQueryParameter("articleId") + ", userId " + uri.getQueryParameter("userId"));
                                }
                                break;
                            }

                            // Both names open the same sound-wave page.
                            case "soundWaveTab":
                            case "voicecard": {
                                BaseFragment topFragment = getTopFragment();
                                if (topFragment == null || !(topFragment instanceof SoundWaveFragment)) {
                                    SoundWaveFragment.show(this);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }

            }
        }

    }

    /**
     * Must list the same nine names as the tab cases in the landing switch, because
     * showMainFragment consumes exactly these as target_page.
     */
    private boolean isMainTabPage(String page)
    {
        return "kaiheiTab".equals(page)
                || "messageList".equals(page)
                || "discoveryTab".equals(page)
                || "discoveryRecommendTab".equals(page)
                || "newsPage".equals(page)
                || "discoveryFollowTab".equals(page)
                || "meTab".equals(page)
                || "friendList".equals(page)
                || "dailycheckin".equals(page);
    }

    /**
     * Repositions the floating room window after configuration changes such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (roomWindow != null) {
            roomWindow.resetPosition(newConfig);
        }
    }

    /**
     * Only match type 14 with status 6 and route info gets past the guard. A code of 0 with an
     * existing game core and state opens the room chat fragment with the event's route info; any
     * other code does nothing.
     */
    public void onEventMainThread(MatchStatusEvent event)
    {
        if (event == null || event.mMatchType != 14 || event.mStatus != 6 || event.mRouteInfo == null) {
            return;
        }

        switch (event.mStatus) {
            case 6:
                if (event.mCode == 0) {
                    KaiheiGameRoom gamecore = RoomManager.getInstance().getGameCore();
                    if (gamecore != null) {
                        if (gamecore.getGameState() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putByteArray("routeInfo", event.mRouteInfo.toByteArray());
                            startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                        }
                    }
                }
                break;
        }
    }
}
