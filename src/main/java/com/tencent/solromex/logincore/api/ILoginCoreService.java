/*
 * Contract for the login lifecycle: launch setup, platform authorization, logout with a reason,
 * token refresh, account listener registration and user id access. It is exposed as an ARouter
 * IProvider so other code can look it up.
 */
package com.tencent.solromex.logincore.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILoginCoreService extends IProvider {
    void initLaunchApp(LoginCoreListener listener);

    boolean loginAuth(LoginPlatform platform, LoginAuthListener loginAuthListener);

    void logout(LogoutReason logoutReason);

    void loginCoreDestroy();

    void manualRefreshToken(String serverLoginTicket);

    void registerAccountListener(AccountListener listener);

    void unRegisterAccountListener(AccountListener listener);

    long getUserId();

    void initUserIdIfExist(long uid, String lastLoginType);

    void accountManagerLogout();
}
