/*
 * Carries a login outcome, success and refresh, as public fields set in the constructor.
 */
package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;

public class LoginStatusEvent extends BaseEvent {
    public boolean success;
    public boolean refresh;

    public LoginStatusEvent(boolean success, boolean refresh) {
        this.success = success;
        this.refresh = refresh;
    }
}
