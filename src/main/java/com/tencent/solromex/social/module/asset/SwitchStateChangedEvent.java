/*
 * Event with one boolean payload, the switch state, which the constructor stores in a public
 * mutable field.
 */
package com.tencent.solromex.social.module.asset;

import com.tencent.solromex.social.core.event.BaseEvent;

public class SwitchStateChangedEvent extends BaseEvent {

    /**
     * The state after the change.
     */
    public boolean enabled;

    public SwitchStateChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
