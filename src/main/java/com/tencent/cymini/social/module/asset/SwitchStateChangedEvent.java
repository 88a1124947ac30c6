package com.tencent.cymini.social.module.asset;

import com.tencent.cymini.social.core.event.BaseEvent;

public class SwitchStateChangedEvent extends BaseEvent {

    /**
     * The state after the change.
     */
    public boolean enabled;

    public SwitchStateChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
