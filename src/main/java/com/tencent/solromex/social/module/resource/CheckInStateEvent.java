/*
 * Event carrying one boolean check-in state, given to the constructor and held publicly.
 */
package com.tencent.solromex.social.module.resource;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 签到状态改变
 */
public class CheckInStateEvent extends BaseEvent {
    public boolean state;

    public CheckInStateEvent(boolean state) {
        this.state = state;
    }
}
