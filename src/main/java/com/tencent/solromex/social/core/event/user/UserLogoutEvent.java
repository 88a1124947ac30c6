/*
 * Event sent when the user logs out, carrying the LogoutReason passed to the constructor so that
 * subscribers can act on why the session ended.
 */
package com.tencent.solromex.social.core.event.user;

import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 用户注销事件.
 */
public class UserLogoutEvent extends BaseEvent {

    public LogoutReason logoutReason;

    public UserLogoutEvent(LogoutReason logoutReason) {
        this.logoutReason = logoutReason;
    }
}
