/*
 * ARouter-registered ILoginCoreService that forwards login calls to the LoginCore singleton and
 * account calls to the AccountManagerCore singleton, and keeps no state of its own. Logout is the
 * one method with its own sequence. It clears the Apollo login flag, logs out of AuthManager and
 * destroys the socket request layer. It then posts two EventBus events, the library logout event
 * first and the UserLogoutEvent second.
 */
package com.tencent.solromex.logincore.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.solromex.auth.AuthManager;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.login.core.LoginCore;
import com.tencent.solromex.logincore.api.AccountListener;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.logincore.api.LoginAuthListener;
import com.tencent.solromex.logincore.api.LoginCoreListener;
import com.tencent.solromex.logincore.api.LoginPlatform;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.common.LibUserLogoutEvent;

import de.greenrobot.event.EventBus;

/**
 * Callers resolve this provider through ARouter by this exact path string.
 */
@Route(path = "/logincore/ILoginCoreService")
public class LoginCoreImpl implements ILoginCoreService {
    /**
     * Nothing is set up here because all state lives in the singletons the methods delegate to.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void initLaunchApp(LoginCoreListener listener) {
        LoginCore.getInstance().initLaunchApp(listener);
    }

    @Override
    public boolean loginAuth(LoginPlatform platform, LoginAuthListener loginAuthListener) {
        return LoginCore.getInstance().login(platform, loginAuthListener);
    }

    @Override
    public void logout(LogoutReason logoutReason) {
        //登出
        ApolloManager.getInstance().setApolloLogined(false);
        AuthManager.getInstance().logout();
        SocketRequest.destroy();
        // Posts LibUserLogoutEvent before the UserLogoutEvent below, so the library-level event
        // goes out first.
        doLogout();

        EventBus.getDefault().post(new UserLogoutEvent(logoutReason));
    }

    @Override
    public void loginCoreDestroy() {
        // Both cores are torn down through static destroy methods, LoginCore before
        // AccountManagerCore.
        LoginCore.onDestroy();
        AccountManagerCore.destroy();
    }

    @Override
    public void manualRefreshToken(String serverLoginTicket) {
        LoginCore.getInstance().manualApolloAutoLoginByOthers(serverLoginTicket);
    }

    @Override
    public void registerAccountListener(AccountListener listener) {
        AccountManagerCore.getInstance().registerListener(listener);
    }

    @Override
    public void unRegisterAccountListener(AccountListener listener) {
        AccountManagerCore.getInstance().unRegisterListener(listener);
    }

    @Override
    public long getUserId() {
        return AccountManagerCore.getInstance().getUserId();
    }

    @Override
    public void initUserIdIfExist(long uid, String lastLoginType) {
        AccountManagerCore.getInstance().initUserIdIfExist(uid, lastLoginType);
    }

    @Override
    public void accountManagerLogout() {
        AccountManagerCore.getInstance().doLogout();
    }

    /**
     * Static, so it can be called without an instance and without the rest of the logout sequence.
     */
    public static void doLogout() {
        EventBus.getDefault().post(new LibUserLogoutEvent());
    }
}
