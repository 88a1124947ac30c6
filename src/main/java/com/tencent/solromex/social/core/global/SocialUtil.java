/*
 * Static helpers for the social client's session lifecycle: opening the socket connection, tearing
 * down per-user state on logout or a forced kick-off, and reporting or switching the game server
 * environment. Logout resets the login flag and socket first, then releases room, friend, group,
 * audio and payment state, posts a UserLogoutEvent on the default EventBus, and ends by
 * uninitialising GME. kickOffline shows a message on the UI thread and runs logout either at once
 * or after the dialog closes. The server type read here is a fixed string, while setServerType
 * persists and propagates a new numeric type.
 */
package com.tencent.solromex.social.core.global;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.midas.MidasUtils;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.RoomRequestQueue;
import com.tencent.solromex.social.module.team.kaihei.KaiheiRoomListManager;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentRoomApi;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import de.greenrobot.event.EventBus;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.social.core.web.GameWebViewManager;

public class SocialUtil {

    /***
     * 在外网环境选择内网服务器的开关
     */
    public static final boolean ENABLE_SERVER_SWITCH_IN_RELEASE = false;

    /**
     * Starting login here only opens the socket connection; no credentials are passed in.
     */
    public static void startLogin() {
        SocketRequest.getInstance().startConnect();

    }

    public static boolean couldShowPermissionTips(){
        return ApolloManager.getInstance().hasApolloLogined();
    }

    public static void doLogout() {
        doLogout(LogoutReason.Default_Nothing);
    }

    /**
     * UserLogoutEvent is posted after GME rooms are quit and room, friend and feature-flag state
     * is reset, but before group, payment and request-queue caches are cleared and before GME is
     * uninitialised. Subscribers therefore run against partly reset state.
     */
    public static void doLogout(final LogoutReason reason) {
        Logger.e("SocialUtil", "doLogout - LogoutReason_" + reason);

        //重置登录信息
        ApolloManager.getInstance().setApolloLogined(false);
        ApolloJniUtil.logout();

        //重置网络连接信息
        NetworkTracer.reportConnection(0);
        SocketRequest.destroy();

        //kaihei跟房间相关的数据
        RoomManager.release();
        KaiheiDataManager.release();
        KaiheiRoomListManager.release();
        EntertainmentRoomApi.release();
        FmProgramManager.release();
        FriendInfoCache.getInstance().clearCache();
        KaiheiFeatureFlags.reset();
        //重置GME信息
        GMERoomManager.quitAll();
        EventBus.getDefault().post(new UserLogoutEvent(reason));

        GroupInfoManager.clearCache();
        //清空充值相关缓存
        MidasUtils.clearCache();
        RoomRequestQueue.clearAll();

        GMEManager.unInit();
    }

    public static void kickOffline(final long kickoffReason) {
        //客户端被踢下线
        SocketRequest.getInstance().kickOffline();
        GMERoomManager.quitAll();
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                String errorMsg = "您的账号在其他设备上登录！";
                // 如果被封号，提示封号信息
                if (kickoffReason == 2) {
                    errorMsg = "你已被封号！";
                }
                final String errorMsgFinal = errorMsg;

                Activity activity = ActivityManager.getInstance().currentActivity();
                // A dialog needs a live activity, so without one a toast is shown instead and
                // logout runs immediately.
                if (activity == null || activity.isFinishing()) {
                    CustomToastView.showToastView(errorMsgFinal);
                    doLogout(LogoutReason.Kicked_Offline);
                } else {
                    ApolloDialog dialog = new ApolloDialog.Builder(activity).setMessage(errorMsgFinal).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    // Logout is tied to the dismiss listener below, so it runs only once the
                    // dialog closes; the empty click listener does no work of its own.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            doLogout(LogoutReason.Kicked_Offline);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the type code to a label, with anything unmatched left as "Unknown". Because
     * getServerType always returns "2", this currently always yields "Online".
     */
    public static String getCurServerName(){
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
        }
        return serverName;
    }

    /**
     * Returns the constant "2" whatever setServerType has stored under "server_url_types".
     */
    public static String getServerType() {
        return "2";
    }



    /**
     * The type is saved as a string, so 1 is stored as "1", and then pushed to the preference
     * manager, image uploader and network layer.
     */
    public static void setServerType(int serverType) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("server_url_types", String.valueOf(serverType));
        SocialUtil.initWhenServerChanged(serverType);
    }

    public static void initWhenServerChanged(int serverType) {
        SharePreferenceManager.getInstance().setServerType(serverType, 121);
        // Image upload and network routing receive the same type, as a string and as an int, so
        // both follow the same server.
        ImageUploaderConstant.selectGameServer(String.valueOf(serverType));
        NetworkUtil.selectGameServerNotify(serverType);
    }

    private static final String TAG = "SocialUtil";

    //是否真实调试模式
    public static boolean isRealDebugMode() {
        return  Env.isRealDebugMode();
    }

    //是否测试无限模式
    public static boolean isTestUnlimitedMode() {
        // Both checks must pass, and the stored flag defaults to false when it has never been set.
        return isRealDebugMode() && SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("enable_test_unlimited_mode", false);
    }

    //当前是否连接到了线上环境或预发布环境
    public static boolean isCurrentOnlineOrPre() {
        // Accepts "2" or "4"; with getServerType fixed at "2", this is currently always true.
        String type = getServerType();
        return "2".equals(type) || "4".equals(type);
    }

    /**
     * 切换uid时，必须清理各种SingletonManager
     */
    public static void clearSingletonManagerWhenUidChanged() {
        // Compared with doLogout, this skips the login, socket, GME, payment, room and
        // feature-flag resets, and it also destroys the game web view, which logout does not
        // touch.
        Logger.e(TAG, "clearSingletonManagerWhenUidChanged");
        KaiheiDataManager.release();
        KaiheiRoomListManager.release();
        EntertainmentRoomApi.release();
        FmProgramManager.release();
        FriendInfoCache.getInstance().clearCache();

        GroupInfoManager.clearCache();

        //游戏中心Web
        GameWebViewManager.getInstance().destroy();
    }
}
