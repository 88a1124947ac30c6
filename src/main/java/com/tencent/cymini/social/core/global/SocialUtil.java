/*
 * Static helpers for logout, kick-offline handling, server environment selection and a debug flag
 * read from an asset. doLogout resets three volatile flags, posts a LogoutRunnable on the
 * "handler_thread_ui" handler with a 3000 ms delay, and asks the anchor room and the kaihei room
 * to be left. If both leave callbacks arrive before the delay fires, the pending runnable is
 * swapped for an immediate post. The runnable marks the delay as passed and calls
 * doImmediateWhenLogout, which tells the login core service to log out and clears several
 * managers. Server type is a string code: "1" in limited game-develop mode, a stored preference in
 * real debug mode, and "2" otherwise.
 */
package com.tencent.cymini.social.core.global;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.logincore.api.ILoginCoreService;
import com.tencent.cymini.logincore.api.LogoutReason;
import com.tencent.cymini.router.ServiceCenter;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.download.MusicDownloadManager;
import com.tencent.cymini.social.core.global.gamedevelop.DebugGameDevelopUtil;
import com.tencent.cymini.social.core.network.util.ServerDnsUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.cymini.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.tools.GlobalConstants;
import com.tencent.cymini.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.cymini.social.core.web.GameWebViewManager;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.fm.FmManager;
import com.tencent.cymini.social.module.friend.FriendManager;
import com.tencent.cymini.social.module.game.download.GameDownloadUtil;
import com.tencent.cymini.social.module.game.singlebattle.SingleBattleManager;
import com.tencent.cymini.social.module.group.GroupManager;
import com.tencent.cymini.social.module.homepage.chat.HomeChatManager;
import com.tencent.cymini.social.module.kaihei.room.RoomProtocolQueue;
import com.tencent.cymini.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.kaihei.KaiheiSession;
import com.tencent.cymini.social.module.moments.MomentsManager;
import com.tencent.cymini.social.module.news.NewsManager;
import com.tencent.cymini.social.module.team.entertainment.EntertainmentTeamManager;
import com.tencent.cymini.social.module.team.manager.TeamManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import java.io.InputStream;
import java.util.Properties;

public class SocialUtil {

    private static final String TAG = "SocialUtil";
    /**
     * Lazy cache for isEnableDebugModeInRelease; a null string means the asset has not been read
     * yet, and the boolean is only meaningful after that.
     */
    private static String sEnableDebugModeInReleaseString;
    private static boolean sEnableDebugModeInRelease;

    /**
     * Shared between doLogout's callbacks and LogoutRunnable; volatile so a flag written by one is
     * seen by whichever thread runs the others.
     */
    private static volatile boolean sHasForceExitAnchorRoom;
    private static volatile boolean sHasForceExitKaiheiRoom;
    private static volatile boolean sIsAfter3s;

    //是否真实调试模式
    public static boolean isRealDebugMode() {
        return  Env.isRealDebugMode();
    }

    //是否测试无限模式
    public static boolean isTestUnlimitedMode() {
        // The stored switch is ignored outside real debug mode and defaults to false when it was
        // never set.
        return isRealDebugMode() && SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("enable_test_unlimited_mode", false);
    }

    //当前是否连接到了线上环境或预发布环境
    public static boolean isCurrentOnlineOrPre() {
        String type = getServerType();
        // Per getCurServerName, "2" is Online and "4" is Pre.
        return "2".equals(type) || "4".equals(type);
    }

    public static boolean couldShowPermissionTips() {
        if (!ApolloManager.getInstance().hasApolloLogined()) {
            return false;
        }
        return true;
    }

    public static void doLogout() {
        // Logs out with the default reason; see doLogout(LogoutReason) for the timing.
        doLogout(LogoutReason.Default_Nothing);
    }

    /**
     * Runs when LogoutRunnable executes: either when the 3 s delay expires or as soon as both
     * rooms have answered.
     */
    private static void doImmediateWhenLogout(LogoutReason reason) {
        Logger.i(TAG, "LogoutRunnable doImmediateWhenLogoutBegin " + reason);
        //通知LoginCore退出登录
        ServiceCenter.getService(ILoginCoreService.class).logout(reason);

        NetworkTracer.reportConnection(0);
        //清理请求队列
        RoomProtocolQueue.clearAll();
        //游戏中心Web
        GameWebViewManager.getInstance().destroy();
        NewsManager.getInstance().clear();
        MusicDownloadManager.destroy();
        MomentsManager.getInstance().clear();
        HomeChatManager.getInstance().clear();
        GameDownloadUtil.clearTclsVersionCache();
    }

    /**
     * Second teardown batch: releases room, team, audio and social singletons, then logs out of
     * the account manager. KaiheiSession.clear runs both before and after accountManagerLogout.
     */
    public static void clearCacheAfterLogoutCompleted() {
        Logger.i(TAG, "clearCacheAfterLogoutCompleted");

        DataReportProtocolUtil.destroyWhenLogout();
        RoomManager.destroyInstance();
        AnchorRoomManager.getInstance().onLogout();
        SingleBattleManager.release();
        KaiheiDataManager.release();
        TeamManager.release();
        EntertainmentTeamManager.release();
        FmManager.release();
        FriendManager.release();
        KaiheiSession.clear();
        GMERoomManager.quitAll();
        GMEManager.unInit();
        GroupManager.release();
        GlobalConstants.clearPhoneInfo();

        ServiceCenter.getService(ILoginCoreService.class).accountManagerLogout();
        KaiheiSession.clear();
        ApolloJniUtil.clearCache();
    }


    /**
     * Logout waits up to 3 s for both rooms to be left. Example: leave-anchor succeeds at 500 ms
     * and finds the kaihei flag still false, so it does nothing; exit-kaihei fails at 800 ms,
     * finds the anchor flag set and sIsAfter3s false, so it cancels the delayed post and runs
     * logout at once. Callbacks arriving after 3 s see sIsAfter3s true and do not post again.
     */
    public static void doLogout(LogoutReason reason) {
        Logger.e(TAG, "doLogout - LogoutReason_" + reason);
        Logger.d(TAG, "doLogout -> startTime：" + System.currentTimeMillis());
        // Reset so flags left over from an earlier logout cannot trigger an early run of this one.
        sHasForceExitAnchorRoom = false;
        sHasForceExitKaiheiRoom = false;
        sIsAfter3s = false;
        //三秒后执行登出；两个房间都退出后则提前执行
        Runnable mRunnable = new LogoutRunnable(reason);
        HandlerFactory.getHandler("handler_thread_ui").postDelayed(mRunnable, 3000);

        AnchorRoomManager.getInstance().leaveRoom(new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo data) {
                Logger.d(TAG, "doLogout -> out anchorRoom success，curTime：" + System.currentTimeMillis());
                sHasForceExitAnchorRoom = true;
                // Both rooms must have answered; the sIsAfter3s check keeps a late callback from
                // running logout a second time.
                if (!sIsAfter3s && sHasForceExitKaiheiRoom) {
                    Logger.d(TAG, "doLogout -> anchorRoom：移除三秒延迟");
                    HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mRunnable);
                    HandlerFactory.getHandler("handler_thread_ui").post(mRunnable);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d(TAG, "doLogout -> out anchorRoom failure，curTime：" + System.currentTimeMillis());
                // Failure counts as exited, so a failed leave never holds logout past the 3 s
                // delay.
                sHasForceExitAnchorRoom = true;
                if (!sIsAfter3s && sHasForceExitKaiheiRoom) {
                    Logger.d(TAG, "doLogout -> anchorRoom：移除三秒延迟");
                    HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mRunnable);
                    HandlerFactory.getHandler("handler_thread_ui").post(mRunnable);
                }
            }
        });
        // Mirrors the anchor-room listener with the two flags swapped.
        RoomManager.getInstance().exitRoom(new IResultListener<ExitRoomRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ExitRoomRequest.ResponseInfo data) {
                Logger.d(TAG, "doLogout -> out kaiheiRoom success，curTime：" + System.currentTimeMillis());
                sHasForceExitKaiheiRoom = true;
                if (!sIsAfter3s && sHasForceExitAnchorRoom) {
                    Logger.d(TAG, "doLogout -> kaiheiRoom：移除三秒延迟");
                    HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mRunnable);
                    HandlerFactory.getHandler("handler_thread_ui").post(mRunnable);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d(TAG, "doLogout -> out kaiheiRoom failure，curTime：" + System.currentTimeMillis());
                sHasForceExitKaiheiRoom = true;
                if (!sIsAfter3s && sHasForceExitAnchorRoom) {
                    Logger.d(TAG, "doLogout -> kaiheiRoom：移除三秒延迟");
                    HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(mRunnable);
                    HandlerFactory.getHandler("handler_thread_ui").post(mRunnable);
                }
            }
        });
    }

    /**
     * 切换uid时，必须清理各种SingletonManager
     */
    public static void clearSingletonManagerWhenUidChanged() {
        Logger.e(TAG, "clearSingletonManagerWhenUidChanged");
        KaiheiDataManager.release();
        TeamManager.release();
        EntertainmentTeamManager.release();
        FmManager.release();
        FriendManager.release();

        GroupManager.release();

        //游戏中心Web
        GameWebViewManager.getInstance().destroy();
        NewsManager.getInstance().clear();
    }

    /**
     * Carries the logout reason into the delayed or early run on the UI handler thread.
     */
    private static class LogoutRunnable implements Runnable {
        private LogoutReason mLogoutReason;

        private LogoutRunnable(LogoutReason reason) {
            mLogoutReason = reason;
        }

        @Override
        public void run() {
            // Set before the teardown so any room callback that arrives afterwards does not
            // repost.
            sIsAfter3s = true;
            doImmediateWhenLogout(mLogoutReason);
        }
    }

    /**
     * Code 1 returns before any logout or alert; every other code logs out with Kicked_Offline and
     * then shows an alert on the UI thread.
     */
    public static void kickOffline(final long kickoffReason) {
        if (kickoffReason == 1) { // KickOutExtraInt.kKickOutSameDevice
            Logger.e(TAG, "KickOutExtraInt.kKickOutSameDevice  ignore this notify ");
            return;
        }
        doLogout(LogoutReason.Kicked_Offline);

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Code 2 gives a banned-account message and 0 gives a logged-in-elsewhere message;
                // any other code keeps the generic text with the number, e.g. 5 shows "(5)".
                String alertText = "您被踢下线(" + kickoffReason + ")";
                if (kickoffReason == 2L) {
                    alertText = "你已被封号！";
                } else if (kickoffReason == 0) {
                    alertText = "您的账号在其他设备上登录！";
                }


                final Activity currentActivity = ActivityManager.getInstance().currentActivity();
                // A dialog needs a live, non-finishing activity; otherwise the text falls back to
                // a toast.
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    new ApolloDialog.Builder(currentActivity)
                            .setMessage(alertText)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                } else {
                    CustomToastView.showToastView(alertText);
                }

            }
        });

    }


    /**
     * Maps codes 0 to 4 to Daily, Test, Online, Exp and Pre; any other stored string yields
     * "Unknown".
     */
    public static String getCurServerName() {
        String serverType = SocialUtil.getServerType();
        String serverName = "Unknown";
        if ("0".equals(serverType)) {
            serverName = "Daily";
        } else if ("1".equals(serverType)) {
            serverName = "Test";
        } else if ("2".equals(serverType)) {
            serverName = "Online";
        } else if ("3".equals(serverType)) {
            serverName = "Exp";
        } else if ("4".equals(serverType)) {
            serverName = "Pre";
        }
        return serverName;
    }

    //获取服务器类型
    public static String getServerType() {
        // Limited game-develop mode takes precedence over both the debug preference and the
        // release default.
        if (DebugGameDevelopUtil.isLimitedGameDevelopMode()) {
            return "1";
        }
        if (Env.isRealDebugMode()) {
            // Falls back to "1" (Test) when no server was ever chosen.
            return SharePreferenceManager.getInstance().getGlobalStaticSP().getString("server_url_types", String.valueOf("1"));
        } else {
            return "2";
        }
    }

    /**
     * Ignored in limited game-develop mode, matching getServerType, which forces "1" there.
     */
    public static void setServerType(int serverType) {
        if (DebugGameDevelopUtil.isLimitedGameDevelopMode()) {
            return;
        }
        // Stored as a string because getServerType reads it back with getString.
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("server_url_types", String.valueOf(serverType));
        initWhenServerChanged(serverType);
    }

    /**
     * Pushes the new server code to the preference manager, the image uploader and the DNS helper
     * so they all use the same server.
     */
    public static void initWhenServerChanged(int serverType) {
        SharePreferenceManager.getInstance().setServerType(serverType, 193);
        ImageUploaderConstant.selectGameServer(String.valueOf(serverType));
        ServerDnsUtil.selectGameServerNotify(serverType);

    }

    /**
     * Reads the asset only once. If open or load throws, the empty result is still cached, so
     * there is no retry and the method returns false from then on.
     */
    private static boolean isEnableDebugModeInRelease() {
        if (sEnableDebugModeInReleaseString == null) {
            InputStream in = null;
            String result = "";
            try {
                in = BaseAppLike.getGlobalContext().getResources().getAssets().open("enable_debug_for_release.txt");
                Properties props = new Properties();
                props.load(in);
                // The close after the catch is also needed: it handles the case where load throws
                // before this line runs.
                in.close();
                result = props.getProperty("ENABLE_DEBUG_FOR_RELEASE", "");
            } catch (Exception e) {
                Logger.i(TAG, "isEnableDebugModeInRelease error", e);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.e(TAG, "isEnableDebugModeInRelease close stream error", e);
                }
            }
            sEnableDebugModeInReleaseString = result;
            // Only the exact value "true" enables the flag; "TRUE", " true" or a missing key give
            // false.
            sEnableDebugModeInRelease = "true".equals(sEnableDebugModeInReleaseString);
        }
        return sEnableDebugModeInRelease;
    }
}
