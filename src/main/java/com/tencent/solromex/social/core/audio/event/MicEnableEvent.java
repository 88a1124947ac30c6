package com.tencent.solromex.social.core.audio.event;

/**
 * Posted when the room microphone is switched on or off; enable is the new state.
 */
public class MicEnableEvent {
    public final boolean enable;

    public MicEnableEvent(boolean enable) {
        this.enable = enable;
    }
}
