/*
 * Event with one boolean payload, the reported switch state, stored by the constructor in a public
 * field.
 */
package com.tencent.solromex.social.module.asset;

import com.tencent.solromex.social.core.event.BaseEvent;

public class SwitchStateEvent extends BaseEvent {
    /**
     * The switch state being reported.
     */
    public boolean enabled;

    public SwitchStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
