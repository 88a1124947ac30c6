/*
 * Callback pair that AccountManager invokes after it sets up a new user id and after logout has
 * cleared user data.
 */
package com.tencent.solromex.social.module.user;

public interface AccountLoginListener {
    void onAccountLogin(long userId);
    void onLogout();
}
