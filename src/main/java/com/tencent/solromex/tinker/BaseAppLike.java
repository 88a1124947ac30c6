/*
 * Startup and lifecycle wiring for a Tinker-hosted application. onBaseContextAttached and onCreate
 * set up logging, preferences, image loading, reporting and hotfix support, post heavier work to
 * the "handler_thread_normal" handler, and load several initialisers by class name through
 * reflection. In onCreate the object registers itself on the default EventBus; its onEvent and
 * onEventMainThread handlers then react to main-UI completion, foreground and background switches,
 * logout, network changes, resource errors and cross-process kill or flush requests. threadInit
 * releases initLatch, and the first MainUIFinishEvent waits on it. Background and foreground share
 * voice state through RoomModeRegistry's VOICE slot: backgrounding saves and mutes the audio,
 * foregrounding restores it and clears the slot.
 */
package com.tencent.solromex.tinker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.WindowManagerGlobal;

import com.facebook.soloader.SoLoader;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.architecture.BaseApp;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.ISpProvider;
import com.tencent.solromex.glide.cache.SolromexImageDiskCache;
import com.tencent.solromex.init.AssignmentInit;
import com.tencent.solromex.init.TimeCostUtilKt;
import com.tencent.solromex.init.VirtualDomIniter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.report.api.Reporter;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.service.ModuleServiceManager;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.GVoiceService;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.event.interprocess.KillProcessEvent;
import com.tencent.solromex.social.core.event.interprocess.log.FlushLogEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.log.BizService;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.NetworkReceiverEvent;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.SwitchToForegroundRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.SwitchToForegroundRequestUtil;
import com.tencent.solromex.social.core.qapm.QAPMManager;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.beacon.BeaconReporter;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.ImageChooseManager;
import com.tencent.solromex.social.core.tools.MonitorWindow.MonitorWindow;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkMonitorWindow;
import com.tencent.solromex.social.core.tools.Notification;
import com.tencent.solromex.social.core.tools.imagemonitor.ImageMonitorWindow;
import com.tencent.solromex.social.core.tools.performance.MethodTraceDialog;
import com.tencent.solromex.social.core.video.TxLiveManager;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.asset.EmptyEvent;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.lifecycle.DestroyableRegistry;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.RoomModeRegistry;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainViewCache;
import com.tencent.solromex.social.module.main.NetworkCallbackInitializer;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.push.PushController;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.video.NetworkMonitor;
import com.tencent.solromex.tinker.hotfix.TinkerHotfixManager;
import com.tencent.solromex.weex.service.WeexService;
import com.tencent.solromex.widget.CommonWidgetUtils;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.ImageViewerGlobalAppFacade;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorTracker;
import com.zennoren.lib.log.MarsXLogImpl;
import com.zennoren.lib.log.crashlog.CrashLogger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HCUtil;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.NormalThreadPoolExecutor;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.LibPermissionUtils;
import com.zennoren.lib.utils.MediaPlayerUtils;
import com.zennoren.lib.utils.SoundPoolUtils;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.view.ApolloDialogFacade;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class BaseAppLike extends BaseApp {
    /**
     * Set from getApplication() in onBaseContextAttached and null before that, so every static
     * accessor and helper that reads the global context depends on that call having run.
     */
    public static Application instance;
    /**
     * Gates every TssSdk.setgamestatus call in the background and foreground handlers; it starts
     * false and nothing in this class sets it.
     */
    public static boolean TssSdkEnable = false;

    private static final String TAG = "BaseAppLike";
    /**
     * Count of one, released once by threadInit; awaitInitedLocked blocks on it, so callers wait
     * until initTNHRuntime and TxLiveManager.init have finished.
     */
    private final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Taken when the object is constructed; the first MainUIFinishEvent subtracts it to show
     * cold-start time in the test-server toast.
     */
    private long lauchStartTime = System.currentTimeMillis();
    /**
     * Set on the first MainUIFinishEvent so the deferred initialisation runs once per process;
     * volatile so a write on one thread is seen by readers on another.
     */
    private volatile boolean hasLazyInited = false;

    public BaseAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // instance and Env must be set before anything else in this method, because
        // AssignmentInit, the posted SoLoader task and initBaseContextAttached all reach the
        // application through them.
        instance = getApplication();
        Env.attach(instance);

        // Opens the LAUNCH_APP_TAG timing session; later tick calls in onBaseContextAttached,
        // onCreate and initOnCreate add marks to it.
        TickProfiler.startTick(LAUNCH_APP_TAG);

        AssignmentInit.init(instance);

        // 放到子线程里面执行
        HandlerFactory.getHandler("handler_thread_normal").post(() -> {
            // executeCountCost wraps the SoLoader setup so its duration is measured under the
            // "baseContextAttachedInit" label, while the post keeps it off the calling thread.
            TimeCostUtilKt.executeCountCost("baseContextAttachedInit", () -> {
                SoLoader.init(Env.getApplication(), false);
            });
        });

        // Runs synchronously, so the hotfix manager, logger and preference manager exist before
        // onCreate begins.
        initBaseContextAttached(base);
        TinkerLoadLibrary.installNavitveLibraryABI(base, "armeabi"); // 安装 armeabi 的 so 库
        TickProfiler.tick(LAUNCH_APP_TAG, "BaseAppLike onBaseContextAttached real end");
    }

    @Override
    public void onCreate() {
        TickProfiler.tick(LAUNCH_APP_TAG, "BaseAppLike onCreate start");
        // The base class's onCreate runs before any of this class's own setup.
        super.onCreate();

        // Does the synchronous setup before the EventBus registration below, so no handler of this
        // class runs until that setup is done.
        initOnCreate();

        // From here the onEvent and onEventMainThread methods receive posted events; under this
        // EventBus's naming, onEventMainThread runs on the main thread and onEvent on the posting
        // thread.
        EventBus.getDefault().register(this);

        if (Env.isMainProcess()) {
            // Main process only: the main view cache is preloaded and threadInit is posted to the
            // handler thread, so the latch opens later and MainUIFinishEvent may have to wait for
            // it.
            MainViewCache.preload(getGlobalContext());

            HandlerFactory.getHandler("handler_thread_normal").post(() -> {
                TimeCostUtilKt.executeCountCost("threadInit", () -> {
                    threadInit();
                });
            });
        } else {
            // Outside the main process threadInit runs inline, so initLatch is already released
            // when onCreate returns and awaitInitedLocked returns at once.
            TimeCostUtilKt.executeCountCost("threadInit", () -> {
                threadInit();
            });
        }

        if (Env.isMainProcess()) {
            // Network callbacks are registered in the main process only.
            NetworkCallbackInitializer.setupNetworkListeners();
        }
        TickProfiler.tick(LAUNCH_APP_TAG, "BaseAppLike onCreate end");

        // Runs last, after every other step in onCreate, and through reflection, so a missing
        // class is only logged.
        initInterProcessRegisterLogic();
    }

    /**
     * Blocks the calling thread until threadInit counts the latch down; when the latch is already
     * open it returns at once. An interrupt only prints the stack trace and returns without
     * waiting further. The log line reports how many milliseconds were spent waiting.
     */
    public void awaitInitedLocked() {
        long t2 = System.currentTimeMillis();
        try {
            initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "awaitInitedLocked time[" + (System.currentTimeMillis() - t2) + "]");
    }

    private void threadInit() {
        initTNHRuntime();
        TxLiveManager.init(instance);
        // The latch opens before the reporter is set, so a thread woken by awaitInitedLocked
        // cannot count on Reporter already holding the report service.
        initLatch.countDown();

        // The report service is fetched from ServiceCenter here, on whichever thread threadInit
        // ran on.
        Reporter.setReporter(ServiceCenter.getService(IMtaReportService.class));
    }

    private void initBaseContextAttached(Context base) {
        // tinkerListener supplies the user id, platform and patch id that the hotfix manager uses
        // when it checks for patches.
        TinkerHotfixManager.getInstance().init(this, tinkerListener);

        // Build.VERSION_CODES.P is API 28; earlier releases skip the reflective flag change in
        // closeAndroidPDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 去除android p的反射弹窗
            closeAndroidPDialog();
        }
        ModuleServiceManager.init();
        // Logging goes through the Mars xlog implementation from this point, so earlier Logger
        // calls in startup go to whatever logger was set before.
        Logger.setLogger(new MarsXLogImpl(getTheApplication()));
        SharePreferenceManager.init(getTheApplication(), 121);

        // Logged at error level, so the startup banner shows up even when lower log levels are
        // filtered out.
        Logger.e(TAG, "---------\n\n ---------- 有乐启动 BaseAppLike#onBaseContextAttached ------------\n\n---------");
        if (Env.isMainProcess()) {
            // Two report tasks are started in the main process with the argument 15000 and are
            // cancelled below when no activity has appeared.
            ReportUtil.startTask("launchcymini", 15000, AlarmReportConstants.Developer.jianyangwei);
            ReportUtil.startTask("custom_100", 15000, AlarmReportConstants.Developer.jianyangwei);
            // 延时10秒后仍没有Activity,取消任务
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(() -> {
                Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null) {
                    ReportUtil.cancelTask("launchcymini");
                    ReportUtil.cancelTask("custom_100");
                }
            }, 10000);
        }
    }

    /**
     * Callbacks the hotfix manager queries: the current user's id from the login core service, the
     * fixed platform "all", and a fixed patch id string.
     */
    private TinkerRuntimeListener tinkerListener = new TinkerRuntimeListener() {
        @Override
        public long getUid() {
            ILoginCoreService loginCoreService = ServiceCenter.getService(ILoginCoreService.class);
            // Assumes ServiceCenter returns a login service here; the result is passed to the
            // hotfix manager as the uid.
            return loginCoreService.getUserId();
        }

        @Override
        public String getPlatform() {
            return "all"; // 修复包发布时选择 全部
        }

        @Override
        public String getTinkerId() {
            return "0.0.340.11075";
        }
    };

    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String BUGLY_DEBUG_APPID = "YOUR_BUGLY_DEBUG_APPID";

    private void initOnCreate() {
        // The ":dexopt" process skips the whole of initOnCreate, including the TVK player setup at
        // its end.
        if (":dexopt".equals(Env.getProcessSuffix())) {
            return;
        }

        TickProfiler.tick(LAUNCH_APP_TAG, "initOnCreate start");
        // Table handlers are registered through reflection before Glide and the other libraries
        // are set up; a failure is logged and startup goes on.
        initTableHandlerRegister();
        // The preferences provider handed to Glide opens the "glide" SharedPreferences lazily, on
        // the first getSp call, and then keeps that instance.
        GlideUtils.init(Env.getApplication(), new ISpProvider() {
            private SharedPreferences sp;

            @Override
            public SharedPreferences getSp() {
                if (sp == null) {
                    sp = SharePreferenceManager.getInstance().getSharedPreferences("glide", Context.MODE_PRIVATE);
                }
                return sp;
            }
        });
        CommonWidgetUtils.init(instance);
        VirtualDomIniter.init(instance);

        NormalThreadPoolExecutor.setDebugEnable(Env.isRealDebugMode());

        LibPermissionUtils.setAppContext(getGlobalContext());

        // The server type string is parsed as an int, so a value that is not numeric throws
        // NumberFormatException and ends initOnCreate here.
        SocialUtil.initWhenServerChanged(Integer.parseInt(SocialUtil.getServerType()));

        // Fetching the preference manager instance and the client configs on the handler thread
        // warms them up off the calling thread.
        HandlerFactory.getHandler("handler_thread_normal").post(() -> {
            TimeCostUtilKt.executeCountCost("initOnCreate", () -> {
                SharePreferenceManager.getInstance();
                ConfigUtil.getClientConfs();
            });
        });

        CrashLogger.setContext(getGlobalContext());

        ImageViewerGlobalAppFacade.initOnApplicationStart(getGlobalContext());
        ApolloDialogFacade.setApolloDialogFacade(ApolloDialog.iApolloDialog);
        ImageCommonUtil.initDefaultSize(UIAdapter.getDensity());
        ImageMonitorTracker.initImgCacheMask();
        ImageChooseManager.init(instance);
        SoundPoolUtils.init(instance);
        MediaPlayerUtils.init(instance);
        NetworkMonitor.getInstance().setContext(getGlobalContext());
        QAPMManager.init();
        HCUtil.init();
        BeaconReporter.initUserAction(instance);
        // getClass().getSimpleName() logs the runtime subclass name if this class is extended.
        Logger.i(TAG, getClass().getSimpleName() + " onCreate");

        if (Env.isMainProcess()) {
            // TVK player setup runs only in the main process.
            initTVKPlayer();
        }
        TickProfiler.tick(LAUNCH_APP_TAG, "BaseAppLike onCreate end");
    }

    /**
     * Returns the Application captured in onBaseContextAttached, or null if called earlier.
     */
    public static Context getGlobalContext() {
        return instance;
    }

    public static Application getTheApplication() {
        return instance;
    }

    /**
     * Runs on the main thread, and only the first delivery does any work. It schedules
     * initWhenUILoadFinish, a hotfix patch update and the Weex service start 2000 ms later on the
     * UI handler, deletes the old Glide cache on a heavy pool thread when the process name equals
     * the package name, and then waits on initLatch.
     */
    public void onEventMainThread(MainUIFinishEvent event) {
        if (hasLazyInited) {
            return;
        }

        hasLazyInited = true;

        // The cold-start toast appears only when the server type is "0"; the figure is
        // milliseconds since this object was constructed.
        if ("0".equals(SocialUtil.getServerType())) {
            CustomToastView.showToastView("【Daily测试】冷启动到首页展示耗时: " + (System.currentTimeMillis() - lauchStartTime));
        }

        Logger.i(TAG, "onEvent MainUIFinishEvent");

        HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                initWhenUILoadFinish();
                Logger.i(TAG, "initWhenUILoadFinish time[" + (System.currentTimeMillis() - t1) + "]");
                // A patch update is requested after the deferred initialisation; the foreground
                // handler also requests one on each return to the foreground.
                TinkerHotfixManager.getInstance().updatePatch();

                Intent weexServiceIntent = new Intent(getGlobalContext(), WeexService.class);
                getGlobalContext().startService(weexServiceIntent);

                Logger.i(TAG, "TinkerHotfixManager time[" + (System.currentTimeMillis() - t1) + "]");
            }
        }, 2000);

        // Compares the current process name with the package name, so the cache deletion runs only
        // in the process named after the package.
        if (instance.getPackageName().equals(AppUtils.getCurrentProcessName(instance))) {
            ThreadPool.postHeavy(new Runnable() {
                @Override
                public void run() {
                    // Runs on the heavy thread pool so that deleting the directory does not hold
                    // up the main thread.
                    FileUtils.delete(new File(SolromexImageDiskCache.getOldGlideCacheDir()), false);
                }
            });
        }

        // Called on the main thread, so the UI thread blocks here if threadInit has not yet
        // released the latch.
        awaitInitedLocked();
    }

    // 首页加载完成后延迟初始化
    private static void initWhenUILoadFinish() {

        // The monitor windows, method-trace dialog and location request start only in the main
        // process; the .nomedia step below runs in every process.
        if (Env.isMainProcess()) {
            MonitorWindow.init();
            NetworkMonitorWindow.init();
            ImageMonitorWindow.init();
            MethodTraceDialog.init();

            ThreadPool.post(() -> LbsUtil.requestLocation(null, false));
        }
        ThreadPool.post(() -> {
            // 子线程执行
            File nomediaFileInnerSD = new File(EnvironmentUtil.getApolloParentPath() + File.separator + ".nomedia");
            if (!nomediaFileInnerSD.exists()) {
                try {
                    nomediaFileInnerSD.createNewFile();
                } catch (Exception e) {
                    Logger.e(TAG, "create nomediaFileSD failed, ", e);
                }
            }

            nomediaFileInnerSD = new File(EnvironmentUtil.getUserDirectoryExternal() + File.separator + ".nomedia");
            if (!nomediaFileInnerSD.exists()) {
                try {
                    nomediaFileInnerSD.createNewFile();
                } catch (Exception e) {
                    Logger.e(TAG, "create nomediaFileInnerSD failed, ", e);
                }
            }
        });
    }

    /**
     * Handles a resource-error event that can only end in killing this process. With a live,
     * unfinished activity it shows a dialog that cannot be cancelled, and dismissing it kills the
     * process. Without one it shows a toast and kills the process 800 ms later.
     */
    public void onEventMainThread(EmptyEvent resErrorEvent) {
        Logger.e(TAG, "ResErrorEvent");
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            ApolloDialog dialog = new ApolloDialog.Builder(activity)
                    .setMessage("数据资源异常，请退出客户端重新启动")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            // With cancelling turned off, back or an outside touch cannot close the dialog, so the
            // confirm button is the only way to reach the dismiss listener.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppUtils.killSelf();
                }
            });
        } else {
            CustomToastView.showToastView("数据资源损坏！您需要退出客户端重新启动！");
            // The delay gives the toast 800 ms on screen before the process is killed.
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.killSelf();
                }
            }, 800);
        }
    }

    public void onEventMainThread(UserLoginEvent event) {
    }

    /**
     * Set to the current time on each background event and reset to 0 on each foreground event, so
     * 0 means the app has not been backgrounded since it last came to the foreground.
     */
    private static long appBecomeBackgroundTime = 0; //进入后台时间

    public static long getAppBecomeBackgroundTime() {
        return appBecomeBackgroundTime;
    }

    public static boolean isApplicationForeground() {
        // Reports ActivityManager's own foreground tracking; checkIsApplicationForegroundByProcess
        // asks the system instead.
        return ActivityManager.isForeground();
    }

    /**
     * Asks the system whether this process is in the foreground, independent of the activity
     * callbacks that ActivityManager counts.
     */
    public static boolean checkIsApplicationForegroundByProcess() {
        // A null context, a missing system service or a null process list each give false rather
        // than an error.
        Context context = getGlobalContext();
        if (context == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        // Looks for this process's pid in the list; only an importance of exactly
        // IMPORTANCE_FOREGROUND counts, and a pid that is not listed gives false.
        for (android.app.ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 打开悬浮球
     */
    public static void onXuanfuqiuOpen() {
        // Clearing the background time to 0 marks the socket as foreground before a reconnect is
        // forced, the same reset the foreground event does.
        SocketRequest.setNetBecomeBackgroundTime(0);
        SocketRequest.getInstance().forceForegroundReconnect("onXuanfuqiuOpen");
    }

    /**
     * 收起悬浮球
     */
    public static void onXuanfuqiuHide() {
        Logger.i("SocketRequest", "setNetBecomeBackgroundTime " + System.currentTimeMillis());
        // Records the current time as the socket's background time, as the background event does,
        // but without the audio, service or sound changes.
        SocketRequest.setNetBecomeBackgroundTime(System.currentTimeMillis());
    }

    /**
     * Runs on the posting thread. It records the background time for this class and for the
     * socket, pauses sounds and media, and may mute the in-game voice. It starts GVoiceService
     * only while a GME room config exists, and reports game status 2 to TssSdk when enabled.
     */
    public void onEvent(AppBecomeBackgroundEvent event) {
        appBecomeBackgroundTime = System.currentTimeMillis();
        SocketRequest.setNetBecomeBackgroundTime(System.currentTimeMillis());
        SoundPoolUtils.onBackground();
        MediaPlayerUtils.onBackground(getGlobalContext());
        BaseAppLike.closeGMEVoiceWhenGaming();
        if (GMERoomManager.getCurrentConfig() != null) {
            final Intent intent = new Intent(getGlobalContext(), GVoiceService.class);
            getGlobalContext().startService(intent);
        }
        if (TssSdkEnable) {
            TssSdkGameStatusInfo gameStatusInfo = new TssSdkGameStatusInfo();
            gameStatusInfo.game_status = 2;
            TssSdk.setgamestatus(gameStatusInfo);
        }
    }

    /**
     * Saves and mutes the voice state when the app leaves for the background. The branch depends
     * on whether the game core has a room state. Each branch saves the current mic, speaker volume
     * and device states as a RoomModeConfig under VOICE before muting, so the foreground handler
     * can restore them. When no condition matches nothing is saved.
     */
    public static void closeGMEVoiceWhenGaming() {
        boolean isBlue = RoomManager.getInstance().getGameCore() != null
                && RoomManager.getInstance().getGameCore().getRoomState() != null;
        if (!isBlue) {
            // Without a game room, the config for the anchor room's game id must exist, have
            // closeAudio above 0, and the anchor room must be ready before anything is muted.
            GameConf.GameListConf config = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getGameId2());
            if (config != null && config.getCloseAudio() > 0 && AnchorRoomManager.getInstance().isReady()) { //关闭游戏里主播房麦
                GMERoomManager.RoomConfig.RoomType type = GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT; //游戏内房间传递ENTERTAINMENT类型
                // Captured before the setters below run, so the saved config holds the values as
                // they were before muting.
                RoomModeRegistry.RoomModeConfig roomModeConfig = new RoomModeRegistry.RoomModeConfig(type,
                        GMERoomAudioManager.getMicEnable(type), GMERoomAudioManager.getSpeakerVolume(type),
                        GMEManager.getGmeACtrl().isAudioCaptureDeviceEnabled(),
                        GMEManager.getGmeACtrl().isAudioPlayDeviceEnabled());

                GMERoomAudioManager.setMicEnable(type, false);
                GMERoomAudioManager.setSpeakerVolume(type, 0);
                GMEManager.getGmeACtrl().enableAudioCaptureDevice(false);
                GMEManager.getGmeACtrl().enableAudioPlayDevice(false);
                RoomModeRegistry.setConfig(RoomModeRegistry.RoomMode.VOICE, roomModeConfig);
                // The anchor room's mic is closed as well, so the room side sees the same state as
                // the local audio controls.
                AnchorRoomManager.getInstance().setMicOpen(false, true);
            }
        } else {
            // Safe to dereference here: this branch is entered only when both getGameCore() and
            // getRoomState() returned non-null.
            RoomInfo roomInfo = RoomManager.getInstance().getGameCore().getRoomState();
            boolean isNormalGaming = roomInfo.isNormalRoom() && roomInfo.isGaming();
            boolean isExpertGaming = roomInfo.isExpertRoom() && roomInfo.isGaming();
            boolean isQuickGaming = (roomInfo.isSolromexQuickRoom() || roomInfo.isSmobaQuickRoom()) && roomInfo.isInTeam();
            boolean isReady = roomInfo.isReady();

            // Muting applies when the room is a normal or expert room that is gaming, a quick room
            // of either kind with the user in a team, or a room that is ready; otherwise nothing
            // is saved.
            if (isNormalGaming || isExpertGaming || isQuickGaming || isReady) {
                // This branch always uses the cached config for game id 101, whatever the current
                // room, and needs closeAudio above 0.
                GameConf.GameListConf config = ConfigUtil.getGameConfCached(101);
                if (config != null && config.getCloseAudio() > 0) {
                    // 切出游戏时关闭麦克风
                    GMERoomManager.RoomConfig.RoomType type = GMERoomManager.RoomConfig.RoomType.GAME; //游戏内房间传递Game类型
                    RoomModeRegistry.RoomModeConfig roomModeConfig = new RoomModeRegistry.RoomModeConfig(type,
                            GMERoomAudioManager.getMicEnable(type), GMERoomAudioManager.getSpeakerVolume(type),
                            GMEManager.getGmeACtrl().isAudioCaptureDeviceEnabled(),
                            GMEManager.getGmeACtrl().isAudioPlayDeviceEnabled());

                    GMERoomAudioManager.setMicEnable(type, false);
                    GMERoomAudioManager.setSpeakerVolume(type, 0);
                    GMEManager.getGmeACtrl().enableAudioCaptureDevice(false);
                    GMEManager.getGmeACtrl().enableAudioPlayDevice(false);

                    RoomModeRegistry.setConfig(RoomModeRegistry.RoomMode.VOICE, roomModeConfig);
                    // Tells the game room that voice is off, after the local devices have been
                    // turned off.
                    RoomManager.getInstance().getGameCore().sendVoiceSwitch(false);
                }
            }
        }
    }

    /**
     * Runs on the posting thread. It clears both background timestamps, clears notifications,
     * stops GVoiceService, resumes sounds and refreshes GME audio. It then restores any voice
     * state saved on backgrounding, reports game status 1 to TssSdk when enabled, notifies the
     * server when logged in, and requests a patch update.
     */
    public void onEvent(AppBecomeForegroundEvent event) {
        appBecomeBackgroundTime = 0;
        SocketRequest.setNetBecomeBackgroundTime(0);
        Notification.getInstance().clearAllNotification();
        final Intent intent = new Intent(getGlobalContext(), GVoiceService.class);
        getGlobalContext().stopService(intent);
        SoundPoolUtils.onForeground();
        MediaPlayerUtils.onForeground(getGlobalContext());
        GMERoomAudioManager.refreshAll();

        if (ApolloManager.getInstance().hasApolloLogined()) {
            PushController.getInstance().clearChatMessages(-1L); //返回清除系统通知栏
            if (Env.isRealDebugMode()) {
                // Push is set up again on every foreground only in the real-debug build, and only
                // when the user is logged in.
                PushController.getInstance().init(getApplication());
            }
        }

        if (RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.VOICE) != null) {
            RoomModeRegistry.RoomModeConfig voiceConfig = RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.VOICE);
            // The slot is cleared before the values are applied, so a saved state is restored
            // once; a second foreground event finds it empty.
            RoomModeRegistry.setConfig(RoomModeRegistry.RoomMode.VOICE, null);
            //恢复语音设置
            GMERoomAudioManager.setMicEnable(voiceConfig.getRoomType(), voiceConfig.isVoiceEnabled());
            GMERoomAudioManager.setSpeakerVolume(voiceConfig.getRoomType(), voiceConfig.getMaxPlayers());
            GMEManager.getGmeACtrl().enableAudioCaptureDevice(voiceConfig.isKtvEnabled());
            GMEManager.getGmeACtrl().enableAudioPlayDevice(voiceConfig.isPinned());

            // The game room takes the restored voice switch when a game core exists; otherwise the
            // anchor room takes it, but only if that room is open.
            if (RoomManager.getInstance().getGameCore() != null) {
                RoomManager.getInstance().getGameCore().sendVoiceSwitch(voiceConfig.isVoiceEnabled());
            } else if (AnchorRoomManager.getInstance().isAnchorRoomOpen()) {
                AnchorRoomManager.getInstance().setMicOpen(voiceConfig.isVoiceEnabled(), true);
            }
        }
        if (TssSdkEnable) {
            TssSdkGameStatusInfo gameStatusInfo = new TssSdkGameStatusInfo();
            gameStatusInfo.game_status = 1;
            TssSdk.setgamestatus(gameStatusInfo);
        }
        // The foreground notice is sent only when both the login manager and the socket report a
        // login; both callbacks are empty, so the outcome is ignored.
        if (ApolloManager.getInstance().hasApolloLogined() && SocketRequest.getInstance().hasLogin()) {
            //切换到前台，向服务器发送信息
            SwitchToForegroundRequestUtil.SwitchToForeground(new IResultListener<SwitchToForegroundRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(SwitchToForegroundRequestBase.ResponseInfo responseInfo) {

                }

                @Override
                public void onError(int errorno, String errormsg) {

                }
            });
        }
        TinkerHotfixManager.getInstance().updatePatch();
    }

    public void onEventMainThread(UserLogoutEvent event) {
        // Logout tears down this process's screens and singletons, then uses the inter-process bus
        // to reach the other processes.
        finishAllActivitysExcludeMain();
        DestroyableRegistry.destroyInstance();
        Notification.getInstance().clearAllNotification();
        XGPushUtils.unregisterPush();
        // The matching handler in onEventMainThread(KillProcessEvent) exits only in the process
        // whose suffix is ":game" and only for type 1.
        InterProcessEventBus.getInstance().post(new KillProcessEvent(1)); // 只杀掉游戏进程
    }

    public void onEventMainThread(NetworkReceiverEvent networkReceiverEvent) {
        Logger.i(TAG, "NetworkReceiverEvent::");
        // Resetting the cached network type makes the next query re-read the connection.
        NetworkUtil.resetNetworkType();
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        Logger.i(TAG, "NetworkChangedEvent::");
        NetworkModuleDelegate.onReceivedNetworkChangedEvent(event);
    }

    public void onEventMainThread(KillProcessEvent event) {
        // The process suffix is looked up by this pid; every other process ignores the event, as
        // do types other than 1.
        if (":game".equals(AppUtils.getProcessSuffix(BaseAppLike.getGlobalContext(), android.os.Process.myPid()))) {
            if (event.processType == 1) {
                Logger.d(TAG, "KillProcessEvent,type:" + event.processType + ",process will be killed");
                // System.exit ends the whole process at once; no cleanup in this class runs first.
                System.exit(0);
            }
        }
    }

    public void onEvent(FlushLogEvent event) {
        // Flushes the xlog appender so that buffered log lines reach the file, for example when
        // another process asks for it over the inter-process bus.
        MarsXLogImpl.appenderFlush();
    }

    /**
     * Finishes every activity in ActivityManager's list except MainActivity instances, skipping
     * null entries; the list is read by index as it stands when each step runs.
     */
    public static void finishAllActivitysExcludeMain() {
        ArrayList<Activity> activityList = ActivityManager.getInstance().getActivityList();
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (activity != null) {
                if (activity instanceof MainActivity) {
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Created lazily by getQCloudService and kept for the life of the process.
     */
    private static BizService sQCloudService;

    private static void initQCloud(Context context) {
        sQCloudService = BizService.instance();
        sQCloudService.init(context);
    }

    public static BizService getQCloudService() {
        // The first call creates and initialises the service with the global context; later calls
        // return the same instance.
        if (sQCloudService == null) {
            initQCloud(getGlobalContext());
        }

        return sQCloudService;
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs the level after the base handling; no memory is released here.
        super.onTrimMemory(level);

        Logger.i(TAG, "onTrimMemory - level is " + level);
    }

    private static final boolean ENABLE_STETHO = false;
    private static final boolean ENABLE_LEAK_CANARY = false; // 备注：默认不开启内存泄漏检查，有需要时再开
    public static final String LAUNCH_APP_TAG = "launchapp";
    /**
     * Public and mutable, so other code can turn tryCleanGLMemory into a no-op at runtime.
     */
    public static boolean ENABLE_TRIM_GL_MEMORY = true;

    public static void tryCleanGLMemory() {
        if (!ENABLE_TRIM_GL_MEMORY) {
            return;
        }
        // API 21 and above use trimMemory(80); the app's minimum is 21 (the start and end calls
        // of API 18 to 20 are gone from the SDK it is built with).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // WindowManagerGlobal is checked for null before trimMemory is called, so a missing
            // instance is simply skipped.
            if (WindowManagerGlobal.getInstance() != null) {
                WindowManagerGlobal.getInstance().trimMemory(80);
            }
        }
    }

    /**
     * Called from initBaseContextAttached on API 28 and later only. The two try blocks are
     * separate, so a failure in the first does not skip the second.
     */
    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            // The constructor is only looked up and made accessible; no instance is created.
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the current ActivityThread's mHiddenApiWarningShown field to true, so the
            // platform treats its hidden-API warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTableHandlerRegister(){
        try {
            // The register class is looked up by name, so there is no compile-time link to it; a
            // missing class or method throws into the catch and is only logged.
            Class registerClass = Class.forName("com.tencent.solromex.social.core.database.handler.MainDatabaseTableHandlerRegister");
            Method registerTableHandlerMethod =  registerClass.getMethod("registerTableHandler");
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            registerTableHandlerMethod.invoke(registerClass);
        } catch (Exception e) {
                Logger.e(TAG, "registerTableHandlerMethod call failed", e);
        }
    }

    private void initInterProcessRegisterLogic(){
        try {
            Class registerClass = Class.forName("com.tencent.solromex.social.core.multiprocess.InterProcessRegisterLogic");
            Method initInterProcessHandlerMethod =  registerClass.getMethod("register", Context.class);
            // Passes the global context, so this must run after onBaseContextAttached has set
            // instance.
            initInterProcessHandlerMethod.invoke(registerClass, BaseAppLike.getGlobalContext());
        } catch (Exception e) {
            Logger.e(TAG, "initInterProcessHandler call failed", e);
        }
    }

    private void initTNHRuntime() {
        try {
            // Called from threadInit before TxLiveManager.init and before the latch is released,
            // so anything waiting on the latch sees this setup finished or its failure logged.
            Class registerClass = Class.forName("com.tencent.solromex.init.GamePlayerRuntimeIniter");
            Method initInterProcessHandlerMethod =  registerClass.getMethod("init");
            initInterProcessHandlerMethod.invoke(registerClass);
        } catch (Exception e) {
            Logger.e(TAG, "initTNHRuntime call failed", e);
        }
    }

    private static void initTVKPlayer() {
        try {
            // 屏蔽TVK的超分功能
            TVKMediaPlayerConfig.PlayerConfig.super_resolution_chip_white_list.setValue("");

            // Like the other reflective initialisers, a missing TVKPlayerIniter or
            // init(Application) method is logged and startup continues.
            Class registerClass = Class.forName("com.tencent.solromex.init.TVKPlayerIniter");
            Method initInterProcessHandlerMethod =  registerClass.getMethod("init", Application.class);
            initInterProcessHandlerMethod.invoke(registerClass, getTheApplication());
        } catch (Exception e) {
            Logger.e(TAG, "initTVKPlayer call failed", e);
        }
    }
}
