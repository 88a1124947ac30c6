/*
 * Callbacks a login core drives during launch and login. They cover network login success and
 * error, each returning a boolean, requests to show the login or main UI, and launch timeout. They
 * also cover auto-login results, Apollo login outcomes and user login and logout events.
 */
package com.tencent.solromex.logincore.api;

import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;

import solromex.Login;

public interface LoginCoreListener {
    boolean onNetworkLoginRequestSuccess(boolean isFirstLogin, Login.LoginRsp loginRsp, boolean isAutoLogin, long timeoutTime);

    boolean onNetworkLoginRequestError(boolean isFirstLogin, int retCode, String errMsg);

    void showLoginUI();

    void showMainUI(long uid);

    void onLaunchLoginTimeout();

    void onAutoLoginResult(int requestMsg, long autoLoginUid);

    void onApolloLoginSuccessWaitingNetConnect(boolean autoLoginWhenNetConnect);

    void onApolloLoginError(int apolloResult, String errorMsg);

    void onStartApolloAutoLogin();

    void onUserLoginEvent(UserLoginEvent event);

    void onUserLogoutEvent(UserLogoutEvent event);
}
