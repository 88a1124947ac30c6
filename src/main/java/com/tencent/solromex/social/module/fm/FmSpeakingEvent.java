/*
 * An event object that carries a single int state value for BaseEvent subscribers.
 */
package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.event.BaseEvent;

public class FmSpeakingEvent extends BaseEvent {

    public int state;

    public FmSpeakingEvent(int state) {
        this.state = state;
    }
}
