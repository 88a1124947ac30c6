/*
 * Holds the listeners through which the network layer reaches the app: a request and push
 * listener, a statistics listener, a tool listener for UI, login and room state, and a
 * login-result listener. NetworkModuleDelegate reads these on every call. send hands a request
 * task straight to the SocketRequest singleton and does not use any listener.
 */
package com.tencent.solromex.social.core.network.api;

import android.content.Context;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;

import solromex.Dir;
import solromex.Login;

public class NetworkApi {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NetworkApi instance;
    private NetworkListener mNetListener;
    private NetworkStatListener mStatListener;
    private NetworkToolListener mToolListener;
    /**
     * Static rather than per instance, so it survives onDestroy and can be set or read without
     * creating the singleton.
     */
    private static NetworkLoginListener sLoginListener;

    public static NetworkApi getInstance() {
        if (instance == null) {
            synchronized (NetworkApi.class) {
                if (instance == null) {
                    instance = new NetworkApi();
                }
            }
        }
        return instance;
    }

    /**
     * Only the three instance listeners go away with the instance; the next getInstance creates
     * one with all three null until they are set again.
     */
    public static void onDestroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private NetworkApi() {

    }

    private void destroy() {

    }


    /**
     * 发送请求消息
     */
    public static void send(RequestTask tcpRequest) {
        SocketRequest.getInstance().send(tcpRequest);
    }

    public void setNetListener(NetworkListener netListener) {
        this.mNetListener = netListener;
    }

    public void setNetStatListener(NetworkStatListener netStatListener) {
        this.mStatListener = netStatListener;
    }

    public void setNetToolListener(NetworkToolListener netToolListener) {
        this.mToolListener = netToolListener;
    }

    public static void setLoginListener(NetworkLoginListener loginListener) {
        NetworkApi.sLoginListener = loginListener;
    }

    public NetworkListener getNetListener() {
        return mNetListener;
    }

    public NetworkStatListener getNetStatListener() {
        return mStatListener;
    }

    public NetworkToolListener getNetToolListener() {
        return mToolListener;
    }

    public static NetworkLoginListener getLoginListener() {
        return sLoginListener;
    }

    /**
     * Statistics hooks called through NetworkModuleDelegate; reportNetworkConnection receives the
     * 0 to 3 code that reportConnection derives from a connect state.
     */
    public interface NetworkStatListener {
        void reportNetworkConnection(int connectState);

        void reportLogin(String netType);

        void reportLoginSpeed(boolean result, String netType);

        void statReportConnectDirSvrStart();

        void statReportConnectMainSvrStart();

        void statReportConnectDirSvrEnd(int result);

        void statReportConnectMainSvrEnd(int result);

        void statReportCmdReturnCode(int serviceCmd, int cmdId, long elapsedTime, boolean isSystemError);

        void statWhenHeartBeatSended();
    }

    /**
     * Gives the network layer app-side state and actions: toasts, server and debug settings,
     * logout, log upload, device info and current room ids.
     */
    public interface NetworkToolListener {
        boolean isShowingLoginPage();

        boolean isTestUnlimitedMode();

        void showToastView(String toast, boolean isOnServer);

        String getServerType();

        boolean isRealDebugMode();

        void uploadLogManual(long notifyTime, String reason, long assertCrashId);

        void doLogout();

        void doLogoutKickOffline();

        Context getGlobalContext();

        Login.PhoneInfo getPhoneInfo();

        String getCurServerName();

        long getCurrentAnchorRoomId();

        long getCurrentSmobaRoomId();
    }


    /**
     * Implemented by the app; NetworkModuleDelegate.RequestApi forwards to it and falls back to
     * null or 0 when none is set.
     */
    public interface NetworkListener {
        void onRequestSended(String requestDesc);

        void onHandlePushCmdRspPackage(Object rsp);

        void saveDirRspToDB(Object object);

        Dir.DirClientRsp readDirRspFromDB();

        int getNetworkTracerState();

        int getSendGameChatForbiddenTime(Object request);
    }

    public interface NetworkLoginListener {
        boolean onNetworkLoginRequestSuccess(boolean isTgpLogin, Login.LoginRsp loginRsp, boolean isRegistSvrLogin, long uin);

        boolean onNetworkLoginRequestError(boolean isTgpLogin, int retCode, String msg);
    }

}
