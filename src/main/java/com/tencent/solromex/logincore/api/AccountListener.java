/*
 * Callback contract for logout and for the moment a user id becomes known.
 */
package com.tencent.solromex.logincore.api;

public interface AccountListener {
    void doWhenLogout();

    void doInitTasksWhenGetUid(long uid);
}
