/*
 * A static facade the network core calls instead of app code. Most methods fetch a listener from
 * the NetworkApi singleton at call time, creating the singleton if needed, and forward to it. When
 * that listener is not set they return a neutral default (null, 0, false or an empty string), so
 * calls made before the app registers listeners do nothing. ApolloApi forwards unchanged to
 * ApolloJniUtil and ApolloManager. reportConnection is the one method that transforms data,
 * turning a connect state into a small numeric code before reporting it.
 */
package com.tencent.solromex.social.core.network.api;

import com.tencent.msdk.consts.EPlatform;
import android.app.Activity;
import android.content.Context;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.api.NetworkApi.NetworkStatListener;
import com.tencent.solromex.social.core.network.api.NetworkApi.NetworkToolListener;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.service.NetConnectData;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;

import solromex.Base;
import solromex.Dir;
import solromex.Login;

public class NetworkModuleDelegate {

    public static void onReceivedNetworkChangedEvent(NetworkChangedEvent event) {

    }

    public static void onReceivedNetworkReceiver(Context context) {

    }

    /**
     * The toast is dropped silently when no tool listener is registered.
     */
    public static void showToastView(String msg, boolean isSvr) {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            toolListener.showToastView(msg, isSvr);
        }
    }

    /**
     * Compares the raw platform code with the WeChat value of the MSDK EPlatform enum; any other
     * code gives false.
     */
    public static boolean isPlatformWechat(int platform) {
        return platform == EPlatform.ePlatform_Weixin.val();
    }

    /**
     * Bridges socket-layer callbacks about requests, pushes, the stored directory response and
     * heartbeats to the app's listeners. It reads the listener again on each call, so a listener
     * set later takes effect at once.
     */
    public static class RequestApi {
        public static void onRequestSended(String requestDesc) {
            NetworkApi.NetworkListener networkListener = NetworkApi.getInstance().getNetListener();
            if (networkListener != null) {
                networkListener.onRequestSended(requestDesc);
            }
        }

        /**
         * A push response that arrives while no listener is registered is discarded, not queued.
         */
        public static void onHandlePushCmdRspPackage(Base.RspPackage obj) {
            NetworkApi.NetworkListener networkListener = NetworkApi.getInstance().getNetListener();
            if (networkListener != null) {
                networkListener.onHandlePushCmdRspPackage(obj);
            }
        }

        public static void saveDirRspToDB(Dir.DirClientRsp dirClientRsp) {
            NetworkApi.NetworkListener networkListener = NetworkApi.getInstance().getNetListener();
            if (networkListener != null) {
                networkListener.saveDirRspToDB(dirClientRsp);
            }
        }

        /**
         * Returns null both when no listener is set and when the listener has nothing stored, so
         * callers cannot tell the two apart.
         */
        public static Dir.DirClientRsp readDirRspFromDB() {
            NetworkApi.NetworkListener networkListener = NetworkApi.getInstance().getNetListener();
            if (networkListener != null) {
                return networkListener.readDirRspFromDB();
            } else {
                return null;
            }
        }

        /**
         * Yields 0 when no NetworkListener is registered; the request is handed on as a plain
         * Object, and the listener decides how to read it.
         */
        public static int getSendGameChatForbiddenTime(BaseResponseInfo request) {
            NetworkApi.NetworkListener networkListener = NetworkApi.getInstance().getNetListener();
            if (networkListener != null) {
                return networkListener.getSendGameChatForbiddenTime(request);
            } else {
                return 0;
            }
        }

        /**
         * Unlike the other RequestApi methods, this one goes to the NetworkStatListener, so it
         * depends on the stat listener being set rather than the NetworkListener.
         */
        public static void statWhenHeartBeatSended() {
            NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
            if (statListener != null) {
                statListener.statWhenHeartBeatSended();
            }
        }
    }

    /**
     * A pure pass-through to ApolloJniUtil and the ApolloManager singleton that adds only a log
     * line on disconnect; every argument, including svrType, reaches the native side unchanged and
     * results come back as returned.
     */
    public static class ApolloApi {
        public static int getLoginPlatformWithCache() {
            return ApolloJniUtil.getLoginPlatformWithCache();
        }

        public static boolean hasApolloInited() {
            return ApolloManager.getInstance().hasApolloInited();
        }

        public static boolean hasApolloLogined() {
            return ApolloManager.getInstance().hasApolloLogined();
        }

        public static void setApolloLogined(boolean hasLogin) {
            ApolloManager.getInstance().setApolloLogined(hasLogin);
        }

        public static String getOpenIdWithCache() {
            return ApolloJniUtil.getOpenIdWithCache();
        }

        public static int getTokenExpireTime(int platform) {
            return ApolloJniUtil.getTokenExpireTime(platform);
        }

        public static String getPf() {
            return ApolloJniUtil.getPf();
        }

        public static String getPfKey() {
            return ApolloJniUtil.getPfKey();
        }

        public static int startReadDataTimer(int svrType) {
            return ApolloJniUtil.startReadDataTimer(svrType);
        }

        public static void stopReadDataTimer() {
            ApolloJniUtil.stopReadDataTimer();
        }

        public static void createConnectInstance(int svrType) {
            ApolloJniUtil.createConnectInstance(svrType);
        }

        public static void destroyConnectInstance(int svrType) {
            ApolloJniUtil.destroyConnectInstance(svrType);
        }

        public static void resetRelease(int svrType) {
            ApolloJniUtil.resetRelease(svrType);
        }

        public static boolean isConnected(int svrType) {
            return ApolloJniUtil.isConnected(svrType);
        }

        /**
         * Logs the server type of each disconnect request under the NetCore tag before forwarding.
         */
        public static boolean disconnect(int svrType) {
            Logger.e("NetCore", "ApolloJniUtil.disconnect " + svrType);
            return ApolloJniUtil.disconnect(svrType);
        }

        public static boolean connectSvr(int svrType, int connectMode, int svrPort, String svrIp) {
            return ApolloJniUtil.connectSvr(svrType, connectMode, svrPort, svrIp);
        }

        public static int reportAccessToken(String token, int platform) {
            return ApolloJniUtil.reportAccessToken(token, platform);
        }

        /**
         * length is forwarded as given alongside the buffer and is not checked against
         * buffer.length here.
         */
        public static boolean write(int svrType, byte[] buffer, int length) {
            return ApolloJniUtil.write(svrType, buffer, length);
        }

        public static boolean writeUdp(int svrType, byte[] buffer, int length) {
            return ApolloJniUtil.writeUdp(svrType, buffer, length);
        }

        public static void updateManual() {
            ApolloJniUtil.updateManual();
        }
    }

    /**
     * A room id of 0 means no tool listener is registered, and callers cannot tell that apart from
     * a listener that itself reports 0.
     */
    public static class RoomApi {
        public static long getCurrentSmobaRoomId() {
            NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
            if (toolListener != null) {
                return toolListener.getCurrentSmobaRoomId();
            } else {
                return 0L;
            }
        }

        public static long getCurrentAnchorRoomId() {
            NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
            if (toolListener != null) {
                return toolListener.getCurrentAnchorRoomId();
            } else {
                return 0L;
            }
        }

    }

    /**
     * Reads ActivityManager directly rather than a listener, so it does not depend on any
     * NetworkApi listener being set.
     */
    public static Activity getCurrentActivity() {
        return ActivityManager.getInstance().currentActivity();
    }

    /**
     * Returns null until the app registers a NetworkToolListener, so callers must check before
     * using the context.
     */
    public static Context getGlobalContext() {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            return toolListener.getGlobalContext();
        } else {
            return null;
        }
    }

    /**
     * Returns false with no listener set, so the network layer then assumes the login page is not
     * showing.
     */
    public static boolean isShowingLoginPage() {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            return toolListener.isShowingLoginPage();
        } else {
            return false;
        }
    }

    public static boolean isApplicationForeground() {
        return ActivityManager.isForeground();
    }

    /**
     * Returns an empty string when no tool listener is set.
     */
    public static String getServerType() {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            return toolListener.getServerType();
        } else {
            return "";
        }
    }

    /**
     * Debug mode reads as off when no tool listener is set.
     */
    public static boolean isRealDebugMode() {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            return toolListener.isRealDebugMode();
        } else {
            return false;
        }
    }

    /**
     * Login
     */
    public static Login.PhoneInfo getPhoneInfo() {
        // Returns null when no tool listener is set, so callers must handle missing device info.
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            return toolListener.getPhoneInfo();
        } else {
            return null;
        }
    }

    /**
     * The call does nothing unless a tool listener is registered.
     */
    public static void doLogoutKickOffline() {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            toolListener.doLogoutKickOffline();
        }
    }

    /**
     * Arguments pass through untouched, and nothing is uploaded unless a tool listener is
     * registered.
     */
    public static void uploadLogManual(long notifyTime, String reason, long assertCrashId) {
        NetworkToolListener toolListener = NetworkApi.getInstance().getNetToolListener();
        if (toolListener != null) {
            toolListener.uploadLogManual(notifyTime, reason, assertCrashId);
        }
    }

    /**
     * 上报连接信息
     */
    public static void reportConnection(NetConnectData.ConnectState state) {
        // Starts at 0, which is what gets reported for a null state or any state not listed below.
        int result = 0;
        if (state != null) {
            // Maps every directory-server state (connecting, success and fail) and main-server
            // connecting to 1, main-server success to 2 and main-server fail to 3. For example,
            // CONNECT_DIR_FAIL reports 1, the same as an attempt in progress, while
            // CONNECT_MAIN_FAIL reports 3.
            switch (state) {
                case CONNECT_DIR_ING:
                    result = 1;
                    break;
                case CONNECT_MAIN_ING:
                    result = 1;
                    break;
                case CONNECT_DIR_SUCCESS:
                    result = 1;
                    break;
                case CONNECT_MAIN_SUCCESS:
                    result = 2;
                    break;
                case CONNECT_DIR_FAIL:
                    result = 1;
                    break;
                case CONNECT_MAIN_FAIL:
                    result = 3;
                    break;
                default:
                    break;
            }
        }

        // The code is computed even when no stat listener is set, and is then discarded; with a
        // listener, a null state still produces a report of 0.
        NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.reportNetworkConnection(result);
        }
    }

    /**
     * 上报登录流程
     */
    public static void reportLogin(String netType) {
        // Each reporting method from here on forwards only when a NetworkStatListener is set and
        // drops the report otherwise; nothing is buffered for a listener set later.
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.reportLogin(netType);
        }
    }

    /**
     * 上报登陆速度
     */
    public static void reportLoginSpeed(boolean result, String netType) {
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.reportLoginSpeed(result, netType);
        }
    }

    /**
     * The Start and End reports for the directory and main servers are separate calls, and this
     * class keeps no timing or pairing between them, so any duration must be measured by the
     * listener.
     */
    public static void statReportConnectDirSvrStart() {
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.statReportConnectDirSvrStart();
        }
    }

    public static void statReportConnectMainSvrStart() {
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.statReportConnectMainSvrStart();
        }
    }

    public static void statReportConnectDirSvrEnd(int result) {
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.statReportConnectDirSvrEnd(result);
        }
    }

    public static void statReportConnectMainSvrEnd(int result) {
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.statReportConnectMainSvrEnd(result);
        }
    }

    /**
     * 操作ｃｍｄｉｄ的统计
     */
    public static void statReportCmdReturnCode(final int serviceCmd, final int cmdId, final long elapsedTime, final boolean isSystemError) {
        // Passes the service command, command id, elapsed time and system-error flag unchanged;
        // nothing is filtered by command or result here.
        NetworkApi.NetworkStatListener statListener = NetworkApi.getInstance().getNetStatListener();
        if (statListener != null) {
            statListener.statReportCmdReturnCode(serviceCmd, cmdId, elapsedTime, isSystemError);
        }
    }

}
