package com.tencent.solromex.login.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.solromex.auth.AuthManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.logincore.api.LoginAuthListener;
import com.tencent.solromex.logincore.api.LoginCoreListener;
import com.tencent.solromex.logincore.api.LoginPlatform;
import com.tencent.solromex.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.network.api.NetworkApi;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.zennoren.apollo.ApolloConstants;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import de.greenrobot.event.EventBus;
import solromex.Login;

/**
 * The login sequence. At launch a stored login goes straight to the main screen and signs in
 * again through Apollo (MSDK) in the background; without one the login screen is shown. When the
 * account sign-in (auto or a tap on the login screen) succeeds, the long connection is opened; its
 * login request (cmd 101) gives the uid, which becomes the current account before the listener
 * handles the response. Sign-in failures are reported to the listener; nothing here lets an
 * unauthenticated user in.
 */
public class LoginCore {

    private static final String TAG = "LoginCore";

    /**
     * A stored login that has not reached UserLoginEvent within this time gives up the launch
     * loading state.
     */
    private static final long LAUNCH_LOGIN_TIMEOUT = 15 * 1000L;

    private static volatile LoginCore sInstance;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private LoginCoreListener listener;
    private LoginAuthListener authListener;
    private boolean isAutoLogin = false;
    private long autoLoginStartTime = 0;

    private final Runnable launchTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "launch login timeout");
            if (listener != null) {
                listener.onLaunchLoginTimeout();
            }
        }
    };

    private final NetworkApi.NetworkLoginListener networkLoginListener = new NetworkApi.NetworkLoginListener() {
        @Override
        public boolean onNetworkLoginRequestSuccess(boolean isOpenApp, Login.LoginRsp loginRsp, boolean needUpdate, long uid) {
            // The account must be current before the response is handled: that posts
            // UserLoginEvent and loads the user's data.
            if (!needUpdate && uid > 0) {
                AccountManagerCore.getInstance().onLoginSuccess(uid);
            }
            return listener != null && listener.onNetworkLoginRequestSuccess(isOpenApp, loginRsp, needUpdate, uid);
        }

        @Override
        public boolean onNetworkLoginRequestError(boolean isOpenApp, int retCode, String msg) {
            return listener != null && listener.onNetworkLoginRequestError(isOpenApp, retCode, msg);
        }
    };

    public static LoginCore getInstance() {
        if (sInstance == null) {
            synchronized (LoginCore.class) {
                if (sInstance == null) {
                    sInstance = new LoginCore();
                }
            }
        }
        return sInstance;
    }

    public static void onDestroy() {
        synchronized (LoginCore.class) {
            if (sInstance != null) {
                sInstance.destroy();
                sInstance = null;
            }
        }
    }

    private LoginCore() {
        EventBus.getDefault().register(this);
    }

    private void destroy() {
        uiHandler.removeCallbacks(launchTimeout);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (NetworkApi.getLoginListener() == networkLoginListener) {
            NetworkApi.setLoginListener(null);
        }
        listener = null;
        authListener = null;
    }

    /**
     * Decides the first screen and, with a stored login, starts signing in again.
     */
    public void initLaunchApp(LoginCoreListener listener) {
        this.listener = listener;
        NetworkApi.setLoginListener(networkLoginListener);

        long uid = AccountManagerCore.getInstance().getUserId();
        int platform = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("platform", 0);
        Logger.i(TAG, "initLaunchApp uid:" + uid + " platform:" + platform);
        if (uid > 0 && platform > 0) {
            listener.showMainUI(uid);
            isAutoLogin = true;
            autoLoginStartTime = SystemClock.elapsedRealtime();
            listener.onStartApolloAutoLogin();
            uiHandler.postDelayed(launchTimeout, LAUNCH_LOGIN_TIMEOUT);
            if (!startAccountLogin(platform)) {
                // Already signed in to the account: only the connection is missing.
                onAccountLoginResult(ApolloConstants.ApolloResult.Success);
            }
        } else {
            listener.showLoginUI();
        }
    }

    /**
     * Sign-in from the login screen. The result reaches authListener (and the launch listener).
     *
     * @return false when it was not started (already signed in)
     */
    public boolean login(LoginPlatform platform, LoginAuthListener authListener) {
        this.authListener = authListener;
        isAutoLogin = false;
        switch (platform) {
            case QQ:
                return AuthManager.getInstance().loginQQ();
            case WECHAT:
                return AuthManager.getInstance().loginWechat();
            case QR_WECHAT:
                return AuthManager.getInstance().loginQRWechat();
            default:
                return false;
        }
    }

    /**
     * Asks Apollo to renew the account token (the answer comes as a token-refresh event).
     */
    public void manualApolloAutoLoginByOthers(String reason) {
        Logger.i(TAG, "manual token refresh: " + reason);
        if (ApolloManager.getInstance().hasApolloLogined()) {
            ApolloJniUtil.updateManual();
        }
    }

    private boolean startAccountLogin(int platform) {
        switch (platform) {
            case 2:
                return AuthManager.getInstance().loginQQ();
            case 257:
                return AuthManager.getInstance().loginQRWechat();
            default:
                return AuthManager.getInstance().loginWechat();
        }
    }

    public void onEventMainThread(ApolloAccountLoginEvent event) {
        onAccountLoginResult(event.mResult);
    }

    private void onAccountLoginResult(int result) {
        Logger.i(TAG, "account login result " + result + " auto:" + isAutoLogin);
        if (isAutoLogin && listener != null) {
            listener.onAutoLoginResult(result, SystemClock.elapsedRealtime() - autoLoginStartTime);
        }
        if (authListener != null) {
            LoginAuthListener l = authListener;
            authListener = null;
            l.onLoginAuthResult(result);
        }
        if (result == ApolloConstants.ApolloResult.Success) {
            ApolloManager.getInstance().setApolloLogined(true);
            SocketRequest.getInstance().startConnect();
            if (listener != null) {
                listener.onApolloLoginSuccessWaitingNetConnect(!SocketRequest.getInstance().hasLogin());
            }
        } else if (result != ApolloConstants.ApolloResult.UserCancel || isAutoLogin) {
            uiHandler.removeCallbacks(launchTimeout);
            if (listener != null) {
                listener.onApolloLoginError(result, "登录失败(" + result + ")");
            }
        }
        isAutoLogin = false;
    }

    public void onEventMainThread(UserLoginEvent event) {
        uiHandler.removeCallbacks(launchTimeout);
        if (listener != null) {
            listener.onUserLoginEvent(event);
        }
    }

    public void onEventMainThread(UserLogoutEvent event) {
        uiHandler.removeCallbacks(launchTimeout);
        if (listener != null) {
            listener.onUserLogoutEvent(event);
        }
    }
}
