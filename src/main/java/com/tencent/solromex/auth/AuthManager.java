/*
 * Process-wide login entry point that starts a login through ApolloJniUtil, or defers it until
 * ApolloManager reports that initialisation finished. The singleton registers its listener in the
 * constructor and unregisters it in the static onDestroy, after which getInstance builds and
 * registers a fresh instance. A pending login type is kept in mCachedLoginParams, with -1 meaning
 * none.
 */
package com.tencent.solromex.auth;

import com.tencent.solromex.log.Logger;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;

public class AuthManager {

    public static final String TAG = "AuthManager";
    private static volatile AuthManager instance = null;
    private ApolloManager.ApolloEventListener mApolloListener = new ApolloManager.SimpleApolloEventListener() {
        @Override
        public void onAccountLoginResult(int result) {
            Logger.i(TAG, "onAccountLoginResult " + result);
        }

        @Override
        public void onApolloInitFinished() {
            Logger.i(TAG, "onApolloInitFinished " + mCachedLoginParams);
            // A deferred login is issued once and then reset to -1, so a second init-finished
            // event does not log in again.
            if (mCachedLoginParams >= 0) {
                ApolloJniUtil.login(mCachedLoginParams);
                mCachedLoginParams = -1;
            }
        }
    };
    /**
     * Initialised before the constructor registers the listener, so a callback never sees the
     * default 0, which would pass the >= 0 check. Only the latest deferred type is kept; two calls
     * before initialisation leave the second.
     */
    private int mCachedLoginParams = -1;

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    public static void onDestroy() {
        if (null != instance) {
            instance.destroy();
            instance = null;
        }
    }

    private AuthManager() {
        ApolloManager.getInstance().registerApolloEventListener(mApolloListener);
    }

    private void destroy() {
        ApolloManager.getInstance().unRegisterApolloEventListener(mApolloListener);
    }

    public boolean loginQQ() {
        return startLogin(2);
    }

    public boolean loginWechat() {
        return startLogin(1);
    }

    public boolean loginQRWechat() {
        return startLogin(257);
    }

    /**
     * Returns false only when already logged in; true means the login was started or deferred, not
     * that it succeeded, since the outcome arrives through onAccountLoginResult, which only logs
     * it.
     */
    private boolean startLogin(final int loginType) {
        Logger.i(TAG, "startLogin " + loginType + " " + ApolloManager.getInstance().hasApolloInited());
        if (ApolloManager.getInstance().hasApolloLogined()) {
            Logger.e(TAG, "startLogin but already logined!");
            return false;
        }
        ApolloManager.getInstance().setApolloLogined(false);
        if (ApolloManager.getInstance().hasApolloInited()) {
            ApolloJniUtil.login(loginType);
        } else {
            // Apollo 尚未初始化，先缓存，初始化完成后再登录
            mCachedLoginParams = loginType;
        }
        return true;
    }

    public void logout() {
        ApolloJniUtil.logout();
    }

    public boolean autoLogin() {
        return true;
    }
}
