/*
 * Event carrying one of two EventType values, THIRD_PAGE_VISIBLE or THIRD_PAGE_INVISIBLE.
 */
package com.tencent.solromex.social.core.event;

public class CommonFloatingWindowEvent {

    public EventType mEventType;

    public CommonFloatingWindowEvent(EventType eventType) {
        this.mEventType = eventType;
    }

    public enum EventType {

        THIRD_PAGE_VISIBLE, THIRD_PAGE_INVISIBLE
    }
}
